/*
 * Answers client searches over process instances and builds a milestone view of one instance's
 * activities. Query calls resolve a user id through the security delegate and pass the query to
 * the process search delegate, while record lookups use a new DAO per call and wrap DAOException
 * in AlraNoException. Business data alias and type lookups run SQL taken from the portal
 * configuration through the shared JDBC template, then match the rows against
 * BusinessDataAliasesCache or per-snapshot class definitions. The milestone view runs
 * findActivitiesByMilestone, then findTokens, then the recursive getActivitiesByMilestone, which
 * places each activity through addActivityToMilestone and insertActivityInOrder. All instances
 * share the static singleton, logger and portal configuration.
 */
package com.alvilin.server.ejb.psapi;

import com.gartaro.langutil.collections.Triple;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImplementation;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.criticalpath.CriticalPathUtilities;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDLane;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.bpd.model.view.BPDViewMilestone;
import com.alvilin.bpd.runtime.engine.BPDExecutionContext;
import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.BPDInstanceDAO;
import com.alvilin.bpd.runtime.engine.BPDToken;
import com.alvilin.client.delegate.BPDAPIDelegateFactory;
import com.alvilin.client.delegate.BusinessDelegateException;
import com.alvilin.client.delegate.ProcessSearchAPIDelegate;
import com.alvilin.client.delegate.ProcessSearchAPIDelegateFactory;
import com.alvilin.client.delegate.SearchAPIFacadeDelegate;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.BPDInstanceFactory;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.ParticipantFactory;
import com.alvilin.client.persistence.PriorityFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.ExecutionContext;
import com.alvilin.component.common.workflow.ExecutionContextHelper;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.PortalConfig;
import com.alvilin.data.api.BusinessData;
import com.alvilin.data.api.QueryResultWithCount;
import com.alvilin.data.criticalpath.CPPreviewData;
import com.alvilin.data.criticalpath.DueDateData;
import com.alvilin.data.query.Constraint;
import com.alvilin.psapi.data.BPD;
import com.alvilin.psapi.data.BPDInstance;
import com.alvilin.psapi.data.BPDMilestoneData;
import com.alvilin.psapi.data.BPDTaskActivityData;
import com.alvilin.psapi.data.BusinessDataAlias;
import com.alvilin.psapi.data.BusinessDataType;
import com.alvilin.psapi.data.ColumnSorter;
import com.alvilin.psapi.data.Priority;
import com.alvilin.psapi.data.Query;
import com.alvilin.psapi.data.QueryResult;
import com.alvilin.psapi.data.SavedSearch;
import com.alvilin.psapi.data.Task;
import com.alvilin.server.CoreBean;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.core.TaskUtil;
import com.alvilin.server.psapi.dao.BPDDAOImpl;
import com.alvilin.server.psapi.dao.BPDInstanceDAOImpl;
import com.alvilin.server.psapi.dao.DAOException;
import com.alvilin.server.psapi.dao.PriorityDAO;
import com.alvilin.server.psapi.dao.PriorityDAOImpl;
import com.alvilin.server.psapi.dao.SavedSearchDAOImpl;
import com.alvilin.server.psapi.dao.TaskDAOImpl;
import com.alvilin.utility.spring.TransactionType;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.transaction.annotation.Propagation;

/**
 * the Search facade returns data to the client based on searches the client
 * runs against the process instances in the AlraNo system. Those searches
 * include searching for tasks assigned to a user, process instances a user has
 * started, or any other logical search the client will want to run.
 */
@CoreBean( ejbImplClassName = "com.alvilin.server.ejb.psapi.SearchAPIFacadeBean" )
public class SearchAPIFacadeCore implements SearchAPIFacadeDelegate {

    private static Logger log = Logger.getLogger(SearchAPIFacadeCore.class);

    /**
     * Eager singleton created when the class is initialised; getInstance always returns this
     * object, though the public constructor still lets callers build others.
     */
    private static final SearchAPIFacadeCore instance = new SearchAPIFacadeCore();

    /**
     * Read from the Registry each time an instance is constructed, so the registry must hold the
     * JDBC template before this class is first loaded, because the static singleton is built at
     * that moment. Only the two business data queries use it.
     */
    private final SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE );

    //get portal config
    private static final PortalConfig portalConfig =
        TWConfiguration.getInstance().getServer().getPortal();

    public SearchAPIFacadeCore() {
    }


    /**
     * Returns the single shared instance; state is limited to the registry template and static
     * configuration, so callers need no setup.
     */
    public static SearchAPIFacadeCore getInstance() { return instance; }

    // this method returns a list of SavedSearches which are *references* to Queries;
    // to get an actual Query, call findSavedSearchByName(...)
    @TransactionType(propagation= Propagation.REQUIRED)
    public List<SavedSearch> getSavedSearches() throws AlraNoException {
        // A fresh DAO is built on every call and holds no state between calls.
        SavedSearchDAOImpl searchDAO = new SavedSearchDAOImpl();
        // Uses the real user id, whereas the search methods below ask for getCurrentUserId(null).
        ID<POType.User> userId = SecurityDelegateFactory.getInstance().newInstance().getRealUserId();
        List<SavedSearch> userSearches = searchDAO.findUserSavedSearches(ID.getBigDecimal(userId).longValue());
        List<SavedSearch> sharedSearches = searchDAO.findSharedSavedSearches();
        // The user's own searches are appended to the list the DAO returned for shared searches,
        // so the result lists shared searches first, then the user's, and the DAO's list is
        // changed in place.
        sharedSearches.addAll(userSearches);
        return sharedSearches;
    }

    @TransactionType(propagation= Propagation.REQUIRED)
    public List<Map<String, Object>> executeSavedSearch(String savedSearchName) throws AlraNoException {
        // Runs the stored query for the current user over the query's own begin and end indices;
        // only the result rows come back, and the total count from the delegate is dropped.
        ID<POType.User> userId = SecurityDelegateFactory.getInstance().newInstance().getCurrentUserId(null);
        ProcessSearchAPIDelegate searchDelegate = ProcessSearchAPIDelegateFactory.getInstance().newInstance();
        // The name is first turned into a full Query by the delegate, the same step
        // findSavedSearchByName performs alone.
        Query query = searchDelegate.getQueryForSavedSearch(savedSearchName);
        return searchDelegate.executeQuery(query, userId, query.getBeginIndex(), query.getEndIndex(), null, true).getResults();
    }

    @TransactionType(propagation= Propagation.REQUIRED)
    public Query findSavedSearchByName(String savedSearchName) throws AlraNoException {
        ProcessSearchAPIDelegate searchDelegate = ProcessSearchAPIDelegateFactory.getInstance().newInstance();
        // Returns the stored Query without running it, so callers can edit its indices or
        // constraints before calling executeSearch.
        return searchDelegate.getQueryForSavedSearch(savedSearchName);
    }

    // executes the query for the current user and returns the results in the
    // query's index range together with the total count
    @TransactionType(propagation= Propagation.REQUIRED)
    public QueryResult executeSearch( Query queryToExecute) throws AlraNoException {

        // The current user's id is passed to the delegate so results are computed for that user.
        ID<POType.User> userId = SecurityDelegateFactory.getInstance().newInstance().getCurrentUserId( null );

        // Same call as executeSearchUnfiltered except for the final flag, true here and false
        // there; the fifth argument is always null in this class.
        QueryResultWithCount serverTypeResult = ProcessSearchAPIDelegateFactory.getInstance().newInstance().executeQuery(
                queryToExecute, userId, queryToExecute.getBeginIndex(), queryToExecute.getEndIndex(), null, true);
        // Copies the server result's total count and row list into the client QueryResult type.
        return new QueryResult(serverTypeResult.getCount(), serverTypeResult.getResults());
    }

    @TransactionType(propagation= Propagation.REQUIRED)
    public QueryResult executeSearchUnfiltered( Query queryToExecute ) throws AlraNoException {
        ID<POType.User> userId = SecurityDelegateFactory.getInstance().newInstance().getCurrentUserId( null );
        // Identical to executeSearch apart from passing false as the last argument to
        // executeQuery.
        QueryResultWithCount serverTypeResult = ProcessSearchAPIDelegateFactory.getInstance().newInstance().
                                                executeQuery(queryToExecute, userId, queryToExecute.getBeginIndex(),
                                                queryToExecute.getEndIndex(), null, false);
        return new QueryResult(serverTypeResult.getCount(), serverTypeResult.getResults());
    }


    @TransactionType(propagation= Propagation.REQUIRED)
    public BPDInstance findBPDInstanceById(BigDecimal bpdInstanceId) throws AlraNoException{

        try {
            // given the data, query for processInstances

            BPDInstanceDAOImpl bpdInstanceImpl = new BPDInstanceDAOImpl();
            // BigDecimal.longValue drops any fractional part; a null id raises
            // NullPointerException, which the DAOException catch below does not convert.
            return bpdInstanceImpl.findBPDInstanceById(bpdInstanceId.longValue());

        } catch (DAOException ex ) {

            // Converts the DAO failure so callers only see the declared AlraNoException.
            throw AlraNoException.asAlraNoException(ex);

        }
    }

    @TransactionType(propagation= Propagation.REQUIRED)
    public BPD findBPDByBPDInstanceId(BigDecimal bpdInstanceId) throws AlraNoException {
        try {
            BPDDAOImpl bpdImpl = new BPDDAOImpl();
            // Looks up the process definition that the given instance was started from, with the
            // id narrowed to long as above.
            return bpdImpl.findBPDByBPDInstanceId( bpdInstanceId.longValue() );

        } catch (DAOException ex ) {

            throw AlraNoException.asAlraNoException(ex);

        }
    }

    @TransactionType(propagation= Propagation.REQUIRED)
    public Task findTaskById(BigDecimal taskId) throws AlraNoException {

        try {
            TaskDAOImpl taskImpl = new TaskDAOImpl();
            // Same pattern: narrow the id to long, ask a fresh DAO, and wrap any DAOException.
            return taskImpl.findTaskByTaskId(taskId.longValue());

        } catch (DAOException ex ) {

            throw AlraNoException.asAlraNoException(ex);

        }
    }

    @TransactionType(propagation= Propagation.REQUIRED)
    public List<Task> findTasksByBPDInstanceId(BigDecimal bpdInstanceId, ColumnSorter taskSorter) throws AlraNoException {

        try {
            TaskDAOImpl taskImpl = new TaskDAOImpl();
            // The DAO result passes through a raw List cast to fit List<Task>; element types are
            // not checked at this point.
            return (List) taskImpl.findTasksByBPDInstanceID( bpdInstanceId.longValue(), taskSorter);

        } catch (DAOException ex ) {
            throw AlraNoException.asAlraNoException(ex);

        }
    }

    @TransactionType(propagation= Propagation.REQUIRED)
    public List<Task> findTasksByBPDInstanceId(BigDecimal bpdInstanceId, ColumnSorter taskSorter, int filterType, int verbosity) throws AlraNoException {

        try {
            TaskDAOImpl taskImpl = new TaskDAOImpl();
            // Overload that passes filterType and verbosity straight to the DAO unchanged.
            List<com.alvilin.psapi.data.Task> tasks = (List) taskImpl.findTasksByBPDInstanceID( bpdInstanceId.longValue(), taskSorter, filterType, verbosity);
            return tasks;

        } catch (DAOException ex ) {
            throw AlraNoException.asAlraNoException(ex);
        }
    }


    @TransactionType(propagation= Propagation.REQUIRED)
    public Collection<BusinessData> findBusinessDataByBPDId(Collection bpdIds) throws AlraNoException {
        // Delegates entirely to the BPD API delegate; no conversion or wrapping happens here.
        return BPDAPIDelegateFactory.getInstance().newInstance().getBusinessData(bpdIds);
    }

    @TransactionType(propagation= Propagation.REQUIRED)
    public void saveSavedSearch(String searchName, String searchQuery, long userId, boolean shared) throws AlraNoException {

        SavedSearchDAOImpl savedSearchDAO = new SavedSearchDAOImpl();

        try {
            // SQLException from the DAO is wrapped through BusinessDelegateException so the method
            // still throws AlraNoException.
            savedSearchDAO.saveSavedSearch( searchName, searchQuery, userId, shared );

        } catch (SQLException e) {
            throw BusinessDelegateException.asAlraNoException( e );
        }
    }

    @TransactionType(propagation= Propagation.REQUIRED)
    public synchronized List<BusinessDataAlias> findSearchableBusinessDataAliases(String aliasFilter, int maxCount) throws AlraNoException {
        // aliases are served from the cache

        try {
            // Synchronized on the singleton, so concurrent callers of this method run one at a
            // time while the cache filters aliases by aliasFilter.
            return BusinessDataAliasesCache.getInstance().getBusinessDataAliases(aliasFilter);
        } catch (Exception e) {
            // Any failure, including unchecked ones from the cache, is converted to
            // AlraNoException.
            throw BusinessDelegateException.asAlraNoException(e);
        }
    }

    @TransactionType(propagation= Propagation.REQUIRED)
    public List<BusinessDataAlias> findSearchableBusinessDataAliasesForProcessInstances() throws AlraNoException {

        List<BusinessDataAlias> aliases = new ArrayList<BusinessDataAlias>();
        // Declared final so the anonymous extractor can add to it; it is filled as a side effect
        // of the query.
        final List<String> aliasNames = new ArrayList<String>();

        try {
            // Runs the parameterless SQL from the portal configuration and keeps only the ALIAS
            // column of each row, in row order.
            jdbc.getJdbcOperations().query( portalConfig.getFindSearchableBusinessDataAliasesForProcessInstances(), new ResultSetExtractor() {
                public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
                    while(rs.next()) {
                        String aliasStr = rs.getString("ALIAS");
                        aliasNames.add(aliasStr);
                    }
                    // The return value is ignored because the rows are collected into aliasNames.
                    return null;
                }
            });

            // When the query returns no names the cache is not touched and an empty list is
            // returned.
            if (aliasNames.size() > 0) {
                // Loads the cached alias list with the filter "%" and indexes it by name; if two
                // cached aliases share a name, the later one wins in the map.
                List<BusinessDataAlias> aliasCache = BusinessDataAliasesCache.getInstance().getBusinessDataAliases("%");
                Map<String,BusinessDataAlias> aliasMap = new HashMap<String,BusinessDataAlias>();
                for (BusinessDataAlias businessDataAlias : aliasCache) {
                    aliasMap.put(businessDataAlias.getName(), businessDataAlias);
                }

                // Names from the query with no cached alias are dropped, and a name returned twice
                // by the query is added twice.
                for (String aliasName : aliasNames) {
                    BusinessDataAlias alias = aliasMap.get(aliasName);
                    if (alias != null) {
                        aliases.add(alias);
                    }
                }

                //sort by name
                Collections.sort(aliases);
            }

            return aliases;
        } catch (Exception e) {
            // JDBC, cache or sorting failures all surface as AlraNoException.
            throw BusinessDelegateException.asAlraNoException(e);
        }
    }

    /**
     * Example: if snapshot A resolves the type to a STRING base and snapshot B cannot find it, the
     * STRING result is returned; if B resolves it to an INTEGER base, the mismatch makes the
     * method return null. With no matching snapshots the result is also null.
     */
    public BusinessDataType resolveBusinessDataType(String type) throws AlraNoException {
        //determines the base type of the named business data across all snapshots that define it;
        //returns null if the snapshots disagree on the base type


        try {
            //get list of snapshot ids
            final List<ID<POType.Snapshot>> snapshotIds = new ArrayList<ID<POType.Snapshot>>();
            // Binds the type name as the single SQL parameter and turns each SNAPSHOT_ID string
            // into a snapshot id.
            jdbc.getJdbcOperations().query( portalConfig.getFindSearchableBusinessDataTypesByName(), new Object[]{type}, new ResultSetExtractor() {
                public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
                    while(rs.next()) {

                        String snapshotIdStr = rs.getString("SNAPSHOT_ID");
                        snapshotIds.add(ID.get(POType.Snapshot, snapshotIdStr));
                    }
                    return null;
                }
            });

            // Holds the first non-null result seen; a null from an early snapshot is simply
            // replaced by a later one.
            BusinessDataType dataType = null;
            for(ID<POType.Snapshot> snapshotId : snapshotIds) {
                //create individual versioningContext
                VersioningContext context = VersioningContext.forSnapshot(snapshotId);

                // Each snapshot gets its own versioning context so the class definition is read as
                // it exists in that snapshot.
                BusinessDataType currDataType = resolveBusinessDataType(context, type);

                if (dataType == null)
                    dataType = currDataType;
                else if (currDataType != null) {
                    // Types are compared only by base type name, so two custom classes with
                    // different names but the same base type count as agreeing.
                    if (!currDataType.getBaseTypeName().equals(dataType.getBaseTypeName())) {
                        //there is a data type mismatch, so we should return nothing
                        return null;
                    }
                }
            }

            // The returned type carries the name from the first snapshot that resolved it.
            return dataType;
        } catch (Exception e) {
            throw BusinessDelegateException.asAlraNoException(e);
        }
    }

    /**
     * Built-in types are answered from BusinessDataType without touching the snapshot; custom
     * types are looked up by class name in the given context, and a missing class gives null
     * rather than an error.
     */
    private BusinessDataType resolveBusinessDataType(VersioningContext context, String type) throws AlraNoException {
        if (!BusinessDataType.isCustomType(type)) {
            return BusinessDataType.getSupportedType(type);
        }
        else {
            Reference<POType.TWClass> twClassRef = ReferenceHelper.getClassByName( context, type );

            if(twClassRef==null){
                //We may not have the business data, return null
                return null;
            }

            TWClass twClass = TWClassFactory.getInstance().findByPrimaryKey(
                                                                               context, twClassRef, true);
            // Converts the loaded class into a BusinessDataType by its base type.
            return getBusinessDataType( twClass );
        }
    }

    /**
     * Checks the six base type tests in a fixed order and uses the first that matches, labelled
     * with the class name; a class matching none of them yields null.
     */
    private static BusinessDataType getBusinessDataType(TWClass twClass) {
        BusinessDataType dataType = null;

        if (twClass.isBaseTypeBoolean())
            dataType = new BusinessDataType( BusinessDataType.BOOLEAN, twClass.getName() );
        else if (twClass.isBaseTypeString())
            dataType = new BusinessDataType( BusinessDataType.STRING, twClass.getName() );
        else if (twClass.isBaseTypeInteger())
            dataType = new BusinessDataType( BusinessDataType.INTEGER, twClass.getName() );
        else if (twClass.isBaseTypeDecimal())
            dataType = new BusinessDataType( BusinessDataType.DECIMAL, twClass.getName() );
        else if (twClass.isBaseTypeDate())
            dataType = new BusinessDataType( BusinessDataType.DATE, twClass.getName() );
        else if (twClass.isBaseTypeTime())
            dataType = new BusinessDataType( BusinessDataType.TIME, twClass.getName() );

        return dataType;
    }

    /**
     * Returns a list of BPDMilestoneData in diagram order, each holding the activities whose
     * horizontal midpoint falls in it, with the instance's tasks attached to their task
     * activities. Task data is prepared first, then token locations are collected, then the
     * diagram is walked, because the walk reads both to decide which activities are active.
     */
    @TransactionType(propagation= Propagation.REQUIRED)
    public List findActivitiesByMilestone( String bpdDefinitionId,
                                      BigDecimal bpdInstanceId,
                                      CPPreviewData previewData) throws AlraNoException {
        ArrayList root = new ArrayList();
        Map tasksByFlowObjectId = new HashMap();


        // The persisted instance gives the execution context, which supplies both the execution
        // tree used for tokens and the root versioning context used to load diagrams.
        com.alvilin.client.persistence.BPDInstance instance = 
            BPDInstanceFactory.getInstance().findByPrimaryKey(
               ID.get(POType.BPDInstance, bpdInstanceId )
        );

        BPDExecutionContext execContext =
            BPDInstanceDAO.getBPDExecutionContext( instance );

        try {
            TaskDAOImpl taskImpl = new TaskDAOImpl();
            // Loads every task of the instance with the DAO overload that takes no sorter; the
            // order is set by the comparator below.
            List tasks = (List) taskImpl.findTasksByBPDInstanceID( bpdInstanceId.longValue());
            //Sort on filtered task status and then by id
            Comparator taskSorter = new Comparator() {
               public int compare(Object o1, Object o2) {
                  Task t1 = (Task) o1;
                  Task t2 = (Task) o2;

                  int statusCompare = t1.getStatus().compareTo(t2.getStatus());
                  if (statusCompare == 0)
                  {
                     return t1.getTaskID() < t2.getTaskID() ? -1 : 1;
                  }
                  else
                  {
                     return statusCompare;
                  }
               }
            };
            // Sorting before grouping keeps each per-activity task list in status-then-id order.
            Collections.sort(tasks, taskSorter);

            for (int i=0; i < tasks.size(); i++) {
              Task task = (Task) tasks.get(i);
              // Preview values are applied first because the amount-left calculation reads the due
              // date that the preview may have replaced.
              adjustTaskPreviewValues( task, previewData);
              calculateAmountLeftForTask(task, bpdDefinitionId, execContext.getRootVersioningContext());
              String taskKey = null;
              // The task's execution context supplies its tree guid, the key later looked up by
              // getActivitiesByMilestone; tasks with no context or no guid are still adjusted but
              // never shown.
              ExecutionContext ec = ExecutionContextHelper.getExecutionContextOfTask(new BigDecimal(task.getTaskID()));

              if(ec != null){
                  taskKey = ec.getTreeGuid();
              }

              if(taskKey != null){
                 // Creates the bucket for a guid on first use so several tasks of one activity
                 // share one list.
                 ArrayList atasks = (ArrayList)tasksByFlowObjectId.get(taskKey);
                 if(atasks == null){
                    atasks = new ArrayList();
                    tasksByFlowObjectId.put(taskKey, atasks);
                 }
                 atasks.add(task);
              }
           }
        } catch (AlraNoException twe){
            // AlraNoException from the helpers is rethrown as is; only DAOException needs
            // converting.
            throw twe ;
        }catch (DAOException ex ) {

            throw AlraNoException.asAlraNoException(ex);

        }
        // Collects the object ids of the locations where the leaf tokens of the execution tree
        // sit.
        ArrayList tokens = new ArrayList();
        findTokens((BPDExecutionTreeNode)execContext.getExecutionTree().getRoot(), tokens);
        // Starts the walk at the top-level diagram with no parent guid, filling root with
        // milestone entries.
        getActivitiesByMilestone(root, bpdDefinitionId, execContext.getRootVersioningContext(), tasksByFlowObjectId, tokens, null);

        return root;
    }

    /**
     * With no preview data, or no entry for this task, the task is unchanged. A preview due date
     * replaces both due date and due time with the same instant, and a preview priority is applied
     * only when its id is zero or more and that priority exists.
     */
    private void adjustTaskPreviewValues( Task task, CPPreviewData previewData ) throws DAOException, AlraNoException {
        if (previewData != null) {
            DueDateData data = previewData.getTaskMap().get(new BigDecimal(task.getTaskID()));
            if (data != null) {
                if (data.getDueDate() != null) {
                    Calendar dueDate = data.getDueDate();
                    task.setDueDate( dueDate.getTime() );
                    task.setDueTime( dueDate.getTime() );
                }
                if (data.getPriorityId() >= 0) {
                    PriorityDAO dao = new PriorityDAOImpl();
                    Priority p = dao.findPriorityById(ID.get(POType.Priority, new BigDecimal( data.getPriorityId())));
                    if (p != null) {
                        task.setPriorityID( data.getPriorityId() );
                        task.setPriorityName( p.getPriorityName() );
                    }
                }
            }
        }
    }

    /**
     * Finds the diagram flow object that created the task, reads its work schedule as time
     * schedule, time zone and holiday schedule names, and computes how much time is left from now
     * until the task's due date, storing the amount and its unit on the task.
     */
    private void calculateAmountLeftForTask(Task task, String bpdDefinitionId, VersioningContext versioningContext)
        throws AlraNoException {

        Calendar curDate = null;

        BPDBusinessProcessDiagramImpl diagram =
            BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(
                versioningContext,
                ID.get( POType.BPD, bpdDefinitionId )
            );
        BPDFlowObjectImpl flowObject =
            (BPDFlowObjectImpl) diagram.findFlowObjectById( new BPDObjectIdImpl(task.getCreatedByBpdIDFlowObjectID()) );
        // Assumes the creating flow object is an activity with a task implementation; any other
        // kind fails this cast with ClassCastException.
        BPDTaskActivity ta = (BPDTaskActivity) ((BPDActivity)flowObject.getComponent()).getImplementation();


        Triple workSchedule = CriticalPathUtilities.getWorkSchedule(ta, diagram);

        String timeScheduleName = (String)workSchedule.getFirst();
        String timeZoneName = (String)workSchedule.getSecond();
        String holidayScheduleName = (String)workSchedule.getThird();

        Calendar localDueDate = Calendar.getInstance();
        // The task must have a due date here, because Calendar.setTime throws on null.
        localDueDate.setTime(task.getDueDate());

        String calendarName = null;

        // Compares the local due date with the current calendar under the task's schedule, time
        // zone and holidays.
        CriticalPathUtilities.AmountLeftData data =
            CriticalPathUtilities.calculateAmountLeft(timeScheduleName, timeZoneName
                , holidayScheduleName, localDueDate, UtilityAllCore.getCurrentCalendar());

        task.setAmountLeft(data.amountLeft);
        task.setAmountType(data.amountType);
    }


    /**
     * Depth-first walk in which a node whose children list is null counts as a leaf and adds its
     * token's location object id; a node with an empty but non-null list adds nothing.
     */
    private void findTokens(BPDExecutionTreeNode treeNode, ArrayList tokens){
       List children = treeNode.getChildren();

       if(children != null){
          for (int i =0; i<children.size(); i++){
             BPDExecutionTreeNode child= (BPDExecutionTreeNode)children.get(i);
             findTokens(child, tokens);
          }
       }
       else{
           BPDToken token = treeNode.getToken();
           tokens.add(token.getLocationId().getObjectId());
       }
    }


    /**
     * Fills root with milestones for one diagram, then places each task or sub-process activity in
     * them, recursing into sub-processes, and returns true when any activity here or in a nested
     * diagram is active.
     */
    private boolean getActivitiesByMilestone(ArrayList root, String bpdDefinitionId,
                    VersioningContext vContext, Map tasksByFlowObjectId, ArrayList tokens, String parentGuid)
            throws AlraNoException {

         boolean isActive = false;
         BPDBusinessProcessDiagram diagram =
             BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(
                 vContext,
                 ID.get( POType.BPD, bpdDefinitionId )
             );

        List pools = diagram.getPools();

        //we only support one pool
        BPDPoolImpl bpdPool = (BPDPoolImpl)pools.get(0);
        // Milestones come only from the first pool of the diagram.
        List milestones = bpdPool.getMilestones();

        //get X start and x end for all milestones

        int x = 0;
        // Each milestone spans the running total of widths, so widths 200 and 300 give ranges 0 to
        // 200 and 200 to 500.
        if(milestones.size() > 0){
            for(int i =0; i<milestones.size(); i++){
                 BPDViewMilestone milestone = (BPDViewMilestone)milestones.get(i);
                 BPDMilestoneData data = new BPDMilestoneData();
                 data.setName(milestone.getName());
                 data.setGuid(milestone.getBpmnId().getObjectId());
                 data.setTemporary(false);
                 data.setXStart(x);
                 x += milestone.getWidth();
                 data.setXEnd(x);
                 root.add(data);
             }
        }else{
            //Placeholder for activities when milestones aren't present
            BPDMilestoneData data = new BPDMilestoneData();
            // A temporary milestone takes every activity, since addActivityToMilestone returns at
            // the first temporary entry it meets.
            data.setTemporary(true);
            root.add(data);
        }

       // Only flow objects whose component is an activity are used, and only sub-process or task
       // implementations among them; all others are skipped.
       List allFlowObjects = diagram.getAllFlowObjects();
       for (int i=0; i<allFlowObjects.size(); i++) {
          BPDViewFlowObject flowObject = (BPDViewFlowObject)allFlowObjects.get(i);
          BPDFlowComponentModel model = flowObject.getComponent();

          if(model instanceof BPDActivity) {
             BPDActivity activity = (BPDActivity)model;


            boolean isSystemLane = false;
            BPDLane lane = flowObject.getLane();
            // Every activity is expected to sit in a lane, since the lane is read without a null
            // check.
            isSystemLane = lane.getSystemLane();

              BPDActivityImplementation activityImplementation = activity.getImplementation();

              if(activityImplementation instanceof BPDSubBpdActivity){

                 BPDSubBpdActivity subBpd = (BPDSubBpdActivity)activityImplementation;
                  // The sub-process entry gets its own children list, which the recursive call
                  // fills with that diagram's milestones and activities.
                  BPDTaskActivityData ad = new BPDTaskActivityData();

                 ad.setName(flowObject.getName());
                 ad.setGUID(flowObject.getBpmnId().getObjectId());
                 ad.setX(flowObject.getPosition().getX());
                 ad.setY(flowObject.getPosition().getY());
                 ad.setSystemLane(isSystemLane);

                 ArrayList children = new ArrayList();
                 ad.setChildren(children);
                  // The entry is placed before recursing, so it is still inactive at insertion;
                  // its active flag and the milestone's are set after the recursive call returns.
                  BPDMilestoneData mdata = addActivityToMilestone(root, ad);

                 Reference<POType.BPD> subBpdRef = subBpd.getAttachedProcessId();
                 // Resolving in the current context yields both the sub-process id and the
                 // versioning context it must be loaded in, which the recursion then uses.
                 ResolvedID<POType.BPD> rid =
                     Reference.resolve(vContext, subBpdRef);
                 String subBpdId = ID.getUUID(rid.getId());
                 ad.setSubBpdId(subBpdId);
                 // Builds the nesting chain by prefixing this object's id, so sub-process A at top
                 // level gives "A", a sub-process B inside it gives "B!A", and a task T inside B
                 // gets the guid "T!B!A".
                 String newParent = parentGuid == null ? flowObject.getBpmnId().getObjectId() :
                                    flowObject.getBpmnId().getObjectId()+"!"+parentGuid;
                 boolean subActive = getActivitiesByMilestone(children, subBpdId, rid.getVersioningContext(),
                                      tasksByFlowObjectId, tokens, newParent);
                  // Any active descendant makes the current diagram report active too.
                  isActive = isActive || subActive;

                  ad.setActive(subActive);
                  mdata.setActive(subActive);
              }else  if(activityImplementation instanceof BPDTaskActivity){

                 BPDTaskActivity task = (BPDTaskActivity)activityImplementation;

                  BPDTaskActivityData ad = new BPDTaskActivityData();
                  ad.setName(flowObject.getName());

                  String flowObjectId = flowObject.getBpmnId().getObjectId();

                  // The guid is the bare object id at top level and gains the "!" chain when
                  // nested, and it is the key looked up in tasksByFlowObjectId.
                  String treeGuid = flowObjectId+(parentGuid == null ? "" : "!"+parentGuid );
                  ad.setGUID(treeGuid);
                  ad.setSystemLane(isSystemLane);

                 // The owner name comes from the participant attached to the lane; without a
                 // participant it stays unset.
                 Reference<POType.Participant> pid = lane.getAttachedParticipant();

                 // A lane with no participant has no owner name.
                 if (pid != null) {
                 Participant participant =
                  ParticipantFactory.getInstance().findByPrimaryKey(vContext, pid);

                 ad.setOwnerName(participant.getName());
                 }

                  ID<POType.Priority> priorityId = task.getPriority();
                  com.alvilin.client.persistence.Priority pri = null;

                  // Activities without their own priority show the default priority id.
                  if (priorityId == null) {
                      //the task uses default priority
                      priorityId = PriorityFactory.getInstance().getDefault();
                  }

                  // The priority id is narrowed to int for the client data.
                  ad.setPriorityId(ID.getBigDecimal(priorityId).intValue());

                  // get X and Y values for the flow object.  Use the x value to determine which milestone the
                  // flow object belongs to
                  ad.setX(flowObject.getPosition().getX());
                  ad.setY(flowObject.getPosition().getY());

                  // The list may be null when no task was recorded under this guid, and null is
                  // then stored on the activity.
                  List tasks = (List)tasksByFlowObjectId.get(treeGuid);
                  ad.setTasks((ArrayList)tasks);

                  //check to see if the flow object is in the tokens

                  if(tokens.contains(flowObjectId)){
                     // Tokens are compared against the bare flow object id, not treeGuid; a token
                     // here marks the activity active without checking its tasks.
                     ad.setActive(true);
                      isActive = true;
                  }else if( tasks != null){
                     //check for active tasks (status starting with '1')
                     for(Iterator it = tasks.iterator();it.hasNext();){
                        Task t = (Task)it.next();
                        // Only the first character of the status is tested, and the first matching
                        // task ends the scan.
                        if (t.getStatus().charAt(0) == '1'){
                           ad.setActive(true);
                            isActive = true;
                           break;
                        }
                     }
                  }
                  //done testing for status

                  //insert activity in chronological order in the right milestone
                  addActivityToMilestone(root, ad);

              }

          }
       }
       // False when no activity in this diagram or its nested diagrams had a token or a task with
       // a status starting with '1'.
       return isActive;
   }

    private BPDMilestoneData addActivityToMilestone( ArrayList root, BPDTaskActivityData data){
        // horizontal midpoint of the activity
        int mid = data.getX() + 47;
         for(int i = 0; i<root.size(); i++){
             BPDMilestoneData mdata = (BPDMilestoneData)root.get(i);

             if(mdata.isTemporary() ){
                  insertActivityInOrder(mdata, data);
                  return mdata;
             }

              // The last milestone is not range-checked and takes every activity that no earlier
              // milestone matched, including midpoints outside all ranges.
              if(i < root.size() - 1){

                 if(mid >= mdata.getXStart() && mid <= mdata.getXEnd()){
                     insertActivityInOrder(mdata, data);
                     return mdata;
                 }
             }else{
                 insertActivityInOrder(mdata, data);
                 return mdata;
             }
         }
        // Reached only when root is empty, which does not happen here because milestone entries
        // are added before any activity.
        return null;
   }

    /**
     * Marks the milestone active when the activity is active, then inserts it sorted by x and then
     * y. Example: with existing entries at (100,50) and (300,10), a new one at (100,20) goes to
     * index 0 and one at (100,80) goes to index 1; an exact tie is placed before the existing
     * entry.
     */
    private void insertActivityInOrder(BPDMilestoneData mdata,BPDTaskActivityData activity ){
       int i =0;

       if(activity.isActive()){
          mdata.setActive(true);
       }
       List activities = mdata.getActivities();

       for(; i<activities.size(); i++){
          BPDTaskActivityData data = (BPDTaskActivityData)activities.get(i);

          if(activity.getX() < data.getX()){
             break;
          }else if( activity.getX() == data.getX()){
             if( activity.getY() <= data.getY()){
                break;
             }

          }
       }

       activities.add(i, activity);
    }


    @TransactionType(propagation= Propagation.REQUIRED)
    public QueryResult executeSearchOnBehalfOfUser( Query queryToExecute, List<Constraint> filterOptions, ID<POType.User> userId ) throws AlraNoException {
        // Same as executeSearch except the caller supplies the user id rather than using the
        // current user.
        QueryResultWithCount serverTypeResult = ProcessSearchAPIDelegateFactory.getInstance().newInstance().executeQuery(
                queryToExecute, userId, queryToExecute.getBeginIndex(), queryToExecute.getEndIndex(), null, true);
        return new QueryResult(serverTypeResult.getCount(), serverTypeResult.getResults());
    }
}
