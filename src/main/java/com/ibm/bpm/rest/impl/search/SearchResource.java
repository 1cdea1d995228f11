package com.ibm.bpm.rest.impl.search;

import com.ibm.bpm.rest.jaxb.mapping.SearchDataMappingUtils;
import com.ibm.bpm.rest.util.CommonImpl;
import com.ibm.bpm.rest.util.ConditionHelper;
import com.ibm.bpm.rest.util.RestHelper;
import com.ibm.bpm.rest.util.Utils;
import com.ibm.bpm.rest.v1.data.ResponseData;
import com.ibm.bpm.rest.v1.data.search.SearchDetails;
import com.ibm.bpm.rest.v1.data.search.SearchMetaResult;
import com.ibm.bpm.rest.v1.data.search.SearchMetaTypedResult;
import com.ibm.bpm.wle.api.ColumnErrorException;
import com.ibm.bpm.wle.api.ConditionInvalidOperatorException;
import com.ibm.bpm.wle.api.InvalidPathParameterValueException;
import com.ibm.bpm.wle.api.UnexpectedFailureException;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.delegate.SearchAPIFacadeDelegate;
import com.alvilin.client.delegate.SearchAPIFacadeDelegateFactory;
import com.alvilin.client.delegate.UserGroupAPIFacadeDelegateFactory;
import com.alvilin.client.persistence.Priority;
import com.alvilin.client.persistence.PriorityFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.psapi.data.BusinessDataAlias;
import com.alvilin.psapi.data.BusinessDataUtil;
import com.alvilin.psapi.data.Query;
import com.alvilin.psapi.data.Query.Operator;
import com.alvilin.psapi.data.QueryResult;
import com.alvilin.psapi.data.SavedSearch;
import com.alvilin.psapi.data.User;
import com.alvilin.server.psapi.dao.BPDInstanceStatusDAO;
import com.alvilin.server.psapi.dao.BPDInstanceStatusDAOImpl;
import com.alvilin.server.psapi.dao.DAOException;
import com.alvilin.server.psapi.dao.TaskStatusDAO;
import com.alvilin.server.psapi.dao.TaskStatusDAOImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

/**
 * 
 * REST Service for search meta data and custom searches. 
 *
 */
@Path("v1/search")
@SuppressWarnings("deprecation")
public class SearchResource {
    private static final Logger log = Logger.getLogger(SearchResource.class.getName());

    // The maximum number of rows to be returned from a search
    public static final int MAX_ROWS = 10000;
    // The index to start at for results from a search
    public static final int BEGIN_INDEX = 0;

    // ************************************** Resource Methods ***************************************
    
    
    @GET
    @Path("meta/{type}")
    @Produces ( {MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML, "application/x-javascript"} )
    /**
     * Retrieves search meta data for the identified type
     * @param typeFilter - type of meta data to retrieve
     * @param headers - request header info such as requested media type
     * @return Search meta data
     * @throws WebApplicationException
     */
    public Response getSearchMeta (@PathParam ( "type") final String typeFilter, 
                                   @Context final HttpHeaders headers) 
            throws WebApplicationException 
    {
        // The type is matched case-insensitively against seven names. Only savedSearch yields a
        // name-to-type map; every other type yields a list of names.
        if (log.isLoggable(Level.FINE))
        {
            log.entering(SearchResource.class.getName(), "getSearchMeta", typeFilter);
        }

        SearchMetaResult searchMetaResult = null;
        SearchMetaTypedResult searchMetaTypedResult = null;

        // This flag decides which result object is built and which one the finally block logs. It
        // stays false if an exception is thrown before the savedSearch branch, so the exit trace
        // then shows the list result, which is still null.
        boolean isHashMapReturn = false;     
        try
        {       
            RestHelper.verifyPathParamIsSet(typeFilter, "type");
            
            List<String> resultList = null;
            HashMap<String, String> resultHashMap = null;

            // Verify parameter value is valid
            if (typeFilter.equalsIgnoreCase("column")) 
            {
                resultList = retrieveColumnMetaData();
            }
            else if (typeFilter.equalsIgnoreCase("constraintColumn")) 
            {
                resultList = retrieveConstraintColumnMetaData();
            }
            else if (typeFilter.equalsIgnoreCase("taskStatus")) 
            {
                resultList = retrieveTaskStatusMetaData();
            }
            else if (typeFilter.equalsIgnoreCase("businessData")) 
            {
                resultList = retrieveBusinessDataMetaData();
            }
            else if (typeFilter.equalsIgnoreCase("savedSearch")) 
            {
                resultHashMap = retrieveSavedSearchMetaData();
                isHashMapReturn = true;
            }
            else if (typeFilter.equalsIgnoreCase("instanceStatus")) 
            {
                resultList = retrieveInstanceStatusMetaData();
            }
            else if (typeFilter.equalsIgnoreCase("priority"))
            {
                resultList = retrievePriorityMetaData();
            }
            else
            {
                // Any other value fails here. The exception carries the parameter name, the
                // rejected value and the accepted names, and the catch below turns it into an
                // error response.
                throw new InvalidPathParameterValueException(new Object[] {"type", typeFilter, 
                        new String[] {"column", "constraintColumn", "taskStatus", "businessData", "savedSearch", "instanceStatus", "priority"}});
            }

            // A lookup that returns null is replaced by an empty list or map, so the mapping
            // utilities never receive null.
            if ((!isHashMapReturn) && (resultList == null))
            {
                resultList = CollectionsFactory.newArrayList(); // Avoids null object
            }
            else if ((isHashMapReturn) && (resultHashMap == null) )
            {
                resultHashMap = CollectionsFactory.newHashMap(); // Avoids null object
            }

            Response r;
            ResponseData response = null;
            if (!isHashMapReturn)
            {
                if (log.isLoggable(Level.FINEST))
                {
                    log.log(Level.FINEST, "resultList: {0}", resultList);
                }
                // Construct the appropriate response data structure            
                searchMetaResult = SearchDataMappingUtils.createSearchMetaResult(resultList);
                // The status code is passed as text, "200".
                String status = String.valueOf(Status.OK.getStatusCode());
                response = Utils.createResponse(status, searchMetaResult);
            }
            else
            {
                if (log.isLoggable(Level.FINEST))
                {
                    log.log(Level.FINEST, "resultHashMap: {0}", resultHashMap);
                }
                searchMetaTypedResult = SearchDataMappingUtils.createSearchMetaTypedResult(resultHashMap);
                String status = String.valueOf(Status.OK.getStatusCode());
                response = Utils.createResponse(status, searchMetaTypedResult); 
            }
            r = Response.ok(response).build();
           
            return r;
        }
        catch (Exception e) 
        {
            // Every failure, including an unknown type value, becomes a response here. Nothing is
            // rethrown, despite the throws clause.
            return RestHelper.getExceptionResponse(e, headers, Boolean.FALSE);
        }
        finally
        {
            if (!isHashMapReturn)
            {
                if (log.isLoggable(Level.FINE))
                {
                    log.exiting(SearchResource.class.getName(), "getSearchMeta", searchMetaResult);
                }
            }
            else
            {
                if (log.isLoggable(Level.FINE))
                {
                    log.exiting(SearchResource.class.getName(), "getSearchMeta", searchMetaTypedResult);
                }
            }            
        }
    }

    /**
     * The run and saveAsName parameters select the mode. This PUT can run a search, run and save
     * it, or only save it. POST on the same path delegates here.
     */
    @PUT
    @Path("query")
    @Produces ( {MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML, "application/x-javascript"} )
    /**
     * @param columns - defines what columns will be returned from a search
     * @param conditionsSet - defines the constraints for a search query
     * @param sort1 - defines what column to sort the search result by
     * @param sort2 - defines if a second column is used to sort the search result
     * @param organization - defines if search should return all items visible to the system or just items for the process admin
     * @param saveAsName - name used to save a search for future reuse
     * @param shared - saves a search for either sharing with all users/groups or making private for a particular user
     * @param run - defines whether the search query should actually run or merely saved or both
     * @param headers - request header info such as requested media type
     * @return detailed search result
     * @throws WebApplicationException
     */
    
    // Note: In this PUT operation provide the ability to:
    // a) Run a search
    // b) Run and Save a search
    // c) Save search only, but don't run it
    public Response performCustomSearch (
            @QueryParam("columns") final String columns,
            @QueryParam("condition") final Set<String> conditionsSet,            
            @QueryParam("sort") final String sort1,
            @QueryParam("secondSort") final String sort2,
            @QueryParam("organization") final String organization,
            @QueryParam("saveAsName") final String saveAsName,
            @QueryParam("run") final String run,
            @QueryParam("shared") final boolean shared,           
            @Context final HttpHeaders headers
            ) 
    throws WebApplicationException 
    {
        if (log.isLoggable(Level.FINE))
        {
            log.entering(SearchResource.class.getName(), "performCustomSearch");
        }

        try
        {
            // Create a query object for use with the API
            SearchAPIFacadeDelegate search = SearchAPIFacadeDelegateFactory.getInstance().newInstance();
            // A fresh query is built per request, capped at MAX_ROWS rows starting at BEGIN_INDEX.
            // So one search never returns more than 10000 rows.
            Query q = Query.createEmpty();
            q.setMaxRows(MAX_ROWS);
            q.setBeginIndex(BEGIN_INDEX);            

            // Get list of visible business data aliases as lookup array
            // Used for determining correctly qualified business data name
            List<BusinessDataAlias> aliases = getBusinessDataAliases();
            if (log.isLoggable(Level.FINEST))
            {
                log.log(Level.FINEST, "columns param received = " + columns);
            }
            
            // Process input parms and use them to initialize Query object
            if (columns != null)
            {
                // Columns are comma-separated. Each entry is resolved through the aliases first,
                // so an unqualified business data name becomes type-qualified before it is
                // classified. The first unrecognized entry aborts the whole request.
                String[] columnsArray = columns.split(",");
                for (int i = 0; i < columnsArray.length; i++)
                {
                    String col = columnsArray[i];
                    col = correctSearchColumnForInternal(col, aliases);

                    if (Query.isTaskColumn(col))
                    {
                        if (log.isLoggable(Level.FINEST))
                        {
                            log.log(Level.FINEST, "add task column = " + col);
                        }                        
                        q.addTaskResult(col);
                    }
                    else if (Query.isInstanceColumn(col))
                    {
                        if (log.isLoggable(Level.FINEST))
                        {
                            log.log(Level.FINEST, "add instance column = " + col);
                        }                        
                        q.addInstanceResult(col);
                    }
                    else if (Query.isBusinessDataColumn(col))
                    {
                        if (log.isLoggable(Level.FINEST))
                        {
                            log.log(Level.FINEST, "add business data column = " + col);
                        }                        
                        // The type-qualified name is passed as both arguments.
                        q.addBusinessDataResult(col,  col);
                    }
                    else
                    {
                        throw new ColumnErrorException(new Object[] {"columns", col});
                    }
                }
            }

            // Conditions arrive as a set, so identical repeated condition strings collapse to one,
            // and their order is not fixed.
            if ( (conditionsSet != null) && (! conditionsSet.isEmpty()) )
            {
	            Object[] conditions = conditionsSet.toArray();
	            for(int i=0; i<conditions.length; i++)
	            {
	                if (log.isLoggable(Level.FINEST))
	                {
	                    log.log(Level.FINEST, "condition[" + i + "] param received = " + conditions[i]);
	                }
	                ConditionHelper conditionHelper = new ConditionHelper( (String)conditions[i] );
	                String fieldStr = correctSearchColumnForInternal(conditionHelper.getField(),aliases);
	                // An operator name that findByName does not know yields null and fails the
	                // request. The error reports the field as sent, not the corrected one.
	                Operator op = Operator.findByName(conditionHelper.getOperator());
	                if (op == null)
	                {
	                    throw new ConditionInvalidOperatorException(new Object[] { conditionHelper.getField(), conditionHelper.getOperator(), conditionHelper.getValue() });
	                }
	
	                // Task and instance columns are constrained directly. Business data fields are
	                // split into bare name and type, which relies on
	                // correctSearchColumnForInternal having type-qualified the name.
	                if (Query.isTaskColumn(fieldStr) || Query.isInstanceColumn(fieldStr))
	                {
	                    q.addConstraint(fieldStr, op, conditionHelper.getValue());
	                }
	                else
	                {
	                    q.addBusinessDataConstraint(
	                            BusinessDataUtil.extractPureName(fieldStr),
	                            BusinessDataUtil.extractBDTypeFromName(fieldStr),
	                            op, 
	                            conditionHelper.getValue());
	                }
	            }
            }

            if (log.isLoggable(Level.FINEST))
            {
                log.log(Level.FINEST, "organization param received = " + organization);
            }
            // Organization, sort and secondSort are passed through as given. When a parameter is
            // absent, the query keeps its own setting.
            if (organization != null)
            {
                q.setOrganization(organization);
            }

            if (log.isLoggable(Level.FINEST))
            {
                log.log(Level.FINEST, "sort1 param received = " + sort1);
            }
            if (sort1 != null)
            {
                q.setFirstSortColumn(sort1);
            }

            if (log.isLoggable(Level.FINEST))
            {
                log.log(Level.FINEST, "sort2 param received = " + sort2);
            }
            if (sort2 != null)
            {
                q.setSecondSortColumn(sort2);
            }

            // Do a search (immediately) as needed
            boolean execute = true;

            // Only "false", in any letter case, suppresses execution. A missing, empty or any
            // other value runs the search.
            if (run != null && !run.isEmpty() && run.equalsIgnoreCase("false"))
            {
                execute = Boolean.FALSE;
            }
            // This stays null for a save-only request, and that null is what createSearchDetails
            // receives.
            QueryResult qr = null;
            if (execute)
            {
                qr = search.executeSearch(q);
            }

            // Save search as needed
            if (log.isLoggable(Level.FINEST))
            {
                log.log(Level.FINEST, "saveAsName param received = " + saveAsName);
            }
            // Saving happens after execution, so a search that fails to run throws before anything
            // is saved. Saving does not depend on run. Because shared is a primitive, an absent
            // parameter means false.
            if (saveAsName != null)
            {
                User currentUser = UserGroupAPIFacadeDelegateFactory.getInstance().newInstance().getCurrentUser();
                if (log.isLoggable(Level.FINEST))
                {
                    log.log(Level.FINEST, "query xml string = " + q.toXmlString());                    
                    log.log(Level.FINEST, "current user id = " + currentUser.getUserID());
                }
                // The saved form is the XML of the same query that was run, stored under the
                // current user's ID.
                search.saveSavedSearch(saveAsName, q.toXmlString(), currentUser.getUserID(), shared);
            }

            // Construct correct response data structure
            SearchDetails searchResult = SearchDataMappingUtils.createSearchDetails(q, qr);

            String status = String.valueOf(Status.OK.getStatusCode());
            ResponseData response = Utils.createResponse(status, searchResult);        
            return Response.ok(response).build();
        }
        catch (Exception e) 
        {
            return RestHelper.getExceptionResponse(e, headers, Boolean.FALSE);
        }
        finally
        {
            if (log.isLoggable(Level.FINE))
            {
                log.exiting(SearchResource.class.getName(), "performCustomSearch");
            }
        }
    }

    /**
     * POST shares the PUT path and parameters and only adds its own trace entries. All validation
     * and error mapping happen in performCustomSearch.
     */
    @POST
    @Path("query")
    @Produces ( {MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML, "application/x-javascript"} )
    /**
     * Re-routes REST API POST to PUT operation for search.
     */
    public Response performCustomSearchAsHttpPost (
            @QueryParam("columns") final String columns,
            @QueryParam("condition") final Set<String> conditionsSet,
            @QueryParam("sort") final String sort1,
            @QueryParam("secondSort") final String sort2,
            @QueryParam("organization") final String organization,
            @QueryParam("saveAsName") final String saveAsName,
            @QueryParam("run") final String run,
            @QueryParam("shared") final boolean shared, 
            @Context final HttpHeaders headers
            ) throws WebApplicationException {
        {
         try
         {
             if (log.isLoggable(Level.FINE))
             {
                 log.entering(SearchResource.class.getName(), "performCustomSearchAsHttpPost");
             }
             return performCustomSearch(columns, conditionsSet, sort1, sort2, organization, saveAsName, run, shared, headers);
         }
         finally {
             if (log.isLoggable(Level.FINE))
             {
                 log.exiting(SearchResource.class.getName(), "performCustomSearchAsHttpPost");
             }
         }
        }
    }    
    
    // ************************************* Functional Private Methods **********************************    
  
    /**
     * Retrieves a list of searchable business data aliases defined in the system
     * @return list of business data aliases
     * @throws AlraNoException
     */
    @SuppressWarnings("deprecation")
    private List<BusinessDataAlias> getBusinessDataAliases() 
            throws AlraNoException 
    {
        // A new delegate is created on every call. The "%" pattern asks for the searchable aliases
        // of every name. performCustomSearch and retrieveBusinessDataMetaData each call this once
        // per request.
        try
        {
            if (log.isLoggable(Level.FINE))
            {
                log.entering(SearchResource.class.getName(), "getBusinessDataAliases");
            }

            // "%" matches every alias name; the second argument caps the number returned
            return SearchAPIFacadeDelegateFactory.getInstance().newInstance().findSearchableBusinessDataAliases("%", 1073741823);
        }
        finally
        {
            if (log.isLoggable(Level.FINE))
            {
                log.exiting(SearchResource.class.getName(), "getBusinessDataAliases");
            }
        }
    }

    /**
     * Validate input column name is found in the business data alias list OR is a special task/instance column name
     * @param columnName - column name to check (e.g. condition string)
     * @param aliases - list of business data aliases that will be searched against
     * @return corrected column name for use by the searching functions
     * @throws ColumnErrorException
     */
    private String correctSearchColumnForInternal(String columnName, List<BusinessDataAlias> aliases) 
    throws ColumnErrorException
    {
        // Task and instance columns, and names that are already type-qualified, come back
        // unchanged. An unqualified name is replaced by the type-qualified form built from a
        // matching alias. A name matching none of these throws ColumnErrorException. Its label
        // names both the columns and condition parameters because both paths call here.
        if (log.isLoggable(Level.FINE))
        {
            log.entering(SearchResource.class.getName(), "correctSearchColumnForInternal");
        }

        // The finally block logs this value, so when an exception is thrown the exit trace shows
        // the input name.
        String result = columnName;
        try
        {
            boolean found = false;
            // Only business data columns need correcting; task and instance columns are kept as they are
            if (!Query.isTaskColumn(columnName) && !Query.isInstanceColumn(columnName))
            {
                // Already type qualified business data name
                if (BusinessDataUtil.containsType(columnName))
                {
                    found = true;
                }
                else    // Unqualified business data name
                {
                    // Look for business data alias in provided list; the last match wins
                    for (BusinessDataAlias s : aliases)
                    {
                        if (s.getName().equals(columnName))
                        {
                            found = true;
                            // The qualified name is built from the requested name and the matching
                            // alias's type.
                            result = (new BusinessDataAlias(columnName, s.getType())).
                                    getTypeQualifiedVariableName();
                        }
                    }
                }
            }
            else    // Is task/instance
            {
                found = true;
            }

            if (!found)
            {
                throw new ColumnErrorException(new Object[] {"columns or condition", columnName});
            }
            return result;
        }      
        finally
        {
            if (log.isLoggable(Level.FINE))
            {
                log.exiting(SearchResource.class.getName(), "correctSearchColumnForInternal", result);
            }
        }
    }

    /**
     * Extracts column names from the API Query class
     * @return list of column names
     */
    private List<String> retrieveColumnMetaData() 
    {
        if (log.isLoggable(Level.FINE))
        {
            log.entering(SearchResource.class.getName(), "retrieveColumnMetaData");
        }

        // Arrays.asList gives a fixed-size list, and addAll on it would throw
        // UnsupportedOperationException. So the instance columns are copied into an ArrayList
        // before the task columns are appended after them.
        List<String> resultList = new ArrayList<String>(Arrays.asList(Query.INSTANCE_COLUMNS));
        List<String> resultList1 = Arrays.asList(Query.TASK_COLUMNS);
        resultList.addAll(resultList1);

        if (log.isLoggable(Level.FINE))
        {
            log.exiting(SearchResource.class.getName(), "retrieveColumnMetaData", resultList);
        }
        return resultList;
    }    

    /**
     * Extracts constraint column names from the API Query class
     * @return list of constraint column names
     */
    private List<String> retrieveConstraintColumnMetaData() 
    {
        if (log.isLoggable(Level.FINE))
        {
            log.entering(SearchResource.class.getName(), "retrieveConstraintColumnMetaData");
        }

        // Unlike the column list, this is returned uncopied. It is a fixed-size view backed by
        // Query.CONDITION_COLUMNS, so callers must not add or remove entries, and set would write
        // into that array.
        List<String> resultList = Arrays.asList(Query.CONDITION_COLUMNS);
        if (log.isLoggable(Level.FINE))
        {
            log.exiting(SearchResource.class.getName(), "retrieveConstraintColumnMetaData", resultList);
        }
        
        return resultList;
    }

    /**
     * Retrieves a list of task status names
     * @return list of task status names
     * @throws AlraNoException
     */
    private List<String> retrieveTaskStatusMetaData() 
            throws AlraNoException 
    {
        if (log.isLoggable(Level.FINE))
        {
            log.entering(SearchResource.class.getName(), "retrieveTaskStatusMetaData");
        }

        List<String> resultList = null;

        try
        {
            TaskStatusDAO taskStatus = new TaskStatusDAOImpl();
            // Any DAOException surfaces as a AlraNoException, and the exit trace then logs
            // resultList as null.
            resultList = taskStatus.findTaskStatus();
            return resultList;
        }
        catch (DAOException e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
        finally
        {
            if (log.isLoggable(Level.FINE))
            {
                log.exiting(SearchResource.class.getName(), "retrieveTaskStatusMetaData", resultList);
            }
        }
    }

    /**
     * Get list of instance statuses
     * @return list of instance statuses names
     * @throws AlraNoException
     */
    private List<String> retrieveInstanceStatusMetaData() 
            throws AlraNoException 
    {
        if (log.isLoggable(Level.FINE))
        {
            log.entering(SearchResource.class.getName(), "retrieveInstanceStatusMetaData");
        }

        List<String> resultList = null;

        try
        {
            BPDInstanceStatusDAO bpdInstanceStatus = new BPDInstanceStatusDAOImpl();
            // Any DAOException surfaces as a AlraNoException, and the exit trace then logs
            // resultList as null.
            resultList = bpdInstanceStatus.findBPDInstanceStatus();
            return resultList;
        }
        catch (DAOException e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
        finally
        {
            if (log.isLoggable(Level.FINE))
            {
                log.exiting(SearchResource.class.getName(), "retrieveInstanceStatusMetaData", resultList);
            }
        }
    }

    /**
     * Retrieves a list of priorities from the API
     * @return list of priorities
     * @throws AlraNoException
     */
    private List<String> retrievePriorityMetaData() throws AlraNoException
    {
        if (log.isLoggable(Level.FINE))
        {
            log.entering(SearchResource.class.getName(), "retrievePriorityMetaData");
        }

        // Only the names are returned, in the order findAll gives them.
        List<Priority> priorities = PriorityFactory.getInstance().findAll();
        List<String> resultList = CollectionsFactory.newArrayList();
        for (Priority p : priorities)
        {
            resultList.add(p.getName());
        }
        if (log.isLoggable(Level.FINE))
        {
            log.exiting(SearchResource.class.getName(), "retrievePriorityMetaData", resultList);
        }
        return resultList;
    }

    /** 
     * Retrieves a list of business data alias names
     * @return list of bus data alias names
     * @throws AlraNoException
     */
    private List<String> retrieveBusinessDataMetaData() 
            throws AlraNoException
    {
        if (log.isLoggable(Level.FINE))
        {
            log.entering(SearchResource.class.getName(), "retrieveBusinessDataMetaData");
        }

        List<BusinessDataAlias> businessDataAliases = getBusinessDataAliases();
        List<String> resultList = CollectionsFactory.newArrayList();
        for (BusinessDataAlias bda : businessDataAliases)
        {
            // Only alias names are returned, without their types, so duplicate names across types
            // appear more than once.
            resultList.add(bda.getName());
        }
        if (log.isLoggable(Level.FINE))
        {
            log.exiting(SearchResource.class.getName(), "retrieveBusinessDataMetaData", resultList);
        }
        return resultList;
    }

    /**
     * Gets the queries that were previously saved.
     * 
     * @return  Map of saved search name to search type ("process" or "task").
     * 
     * @throws UnexpectedFailureException
     *             On error.
     */
    private HashMap<String, String> retrieveSavedSearchMetaData() 
            throws AlraNoException, UnexpectedFailureException 
    {
        if (log.isLoggable(Level.FINE))
        {
            log.entering(SearchResource.class.getName(), "retrieveSavedSearchMetaData");
        }

        HashMap<String, String> resultHashMap = CollectionsFactory.newHashMap();        
        SearchAPIFacadeDelegate searchDelegate = SearchAPIFacadeDelegateFactory.getInstance().newInstance ();

        List<SavedSearch> ss = searchDelegate.getSavedSearches ();
        // Keep only the saved searches with the highest ID
        ss = CommonImpl.filterForSavedSearchesWithHighestID(ss);

        for (SavedSearch search : ss)
        {
            String searchName = search.getName();
            // Each stored query XML is parsed back into a Query only to read how it is organized.
            Query wleQuery = CommonImpl.getQueryFromXmlString (search.getQuery ());
            log.finer ("Found Query: " + search.getName ());

            String searchType = "process";

            // Searches not organized by instance are task searches
            if (!wleQuery.isOrganizedByInstance())
                searchType = "task";

            // The map is keyed by name, so if two remaining searches share a name, the later one
            // overwrites the earlier. The map's iteration order is undefined.
            resultHashMap.put(searchName, searchType);
            
        }
        if (log.isLoggable(Level.FINE))
        {
            log.exiting(SearchResource.class.getName(), "retrieveSavedSearchMetaData", resultHashMap);
        }
        return resultHashMap;
    }
}
