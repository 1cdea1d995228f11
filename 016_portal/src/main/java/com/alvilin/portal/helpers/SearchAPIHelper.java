package com.alvilin.portal.helpers;

import com.alvilin.client.delegate.SearchAPIFacadeDelegate;
import com.alvilin.client.delegate.SearchAPIFacadeDelegateFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.criticalpath.CPPreviewData;
import com.alvilin.psapi.data.BPD;
import com.alvilin.psapi.data.BPDInstance;
import com.alvilin.psapi.data.ColumnSorter;
import com.alvilin.psapi.data.Query;
import com.alvilin.psapi.data.QueryResult;
import com.alvilin.psapi.data.Task;

import java.math.BigDecimal;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * SearchAPIHelper wrapper around the SearchAPIFacadeDelegate.
 *
 */
public class SearchAPIHelper
{

	private static final Logger log = Logger.getLogger(SearchAPIHelper.class);
	
	/**
	 * Public and not final, so any caller can reassign these values at runtime.
	 */
	public static int TASKS_FILTERTYPE_ALL = 1;

	public static int TASKS_FILTERTYPE_OPEN = 2;

	public static int TASKS_VERBOSITY_ALL = 1;

	public static int TASKS_VERBOSITY_NO_NARRATIVE = 2;

	/**
	 * Created eagerly when the class loads, and the same instance is shared by every caller.
	 */
	private static SearchAPIHelper instance = new SearchAPIHelper();

	/**
	 * Protected, so only subclasses and classes in this package can create instances; everyone
	 * else uses getInstance.
	 */
	protected SearchAPIHelper()
	{
	}

	public static SearchAPIHelper getInstance()
	{
		return instance;
	}

	/**
	 * Create a new SearchAPIFacadeDelegate
	 * via the SearchAPIFacadeDelegateFactory
	 */
	private SearchAPIFacadeDelegate getDelegate()
	{
		// Asks the factory for a delegate on every call; no delegate is kept between searches.
		return SearchAPIFacadeDelegateFactory.getInstance().newInstance();
	}

	/**
	 * Execute the Query and return a {@link QueryResult}.
	 * @param query the query to execute.
	 * @return the {@link QueryResult}.
	 * @throws AlraNoException
	 */
	public QueryResult executeSearch(Query query) throws AlraNoException
	{
		return getDelegate().executeSearch(query);
	}

	/**
	 * The lookup takes an instance id and returns the BPD for that instance.
	 */
	public BPD findBPDByBPDInstanceId(BigDecimal bpdInstanceId) throws AlraNoException
	{

		if (log.isDebugEnabled())
			log.debug("findBPDByBPDInstanceId: BEGIN");

		BPD bpd = getDelegate().findBPDByBPDInstanceId(bpdInstanceId);

		if (log.isDebugEnabled())
			log.debug("findBPDByBPDInstanceId: END");

		return bpd;
	}

	public BPDInstance findBPDInstanceById(BigDecimal instanceId) throws AlraNoException
	{

		if (log.isDebugEnabled())
			log.debug("findBPDInstanceById: BEGIN");

		BPDInstance bpdinstance = getDelegate().findBPDInstanceById(instanceId);

		if (log.isDebugEnabled())
			log.debug("findBPDInstanceById: END");

		return bpdinstance;
	}

	public Task findTaskById(BigDecimal taskId) throws AlraNoException
	{
		return getDelegate().findTaskById(taskId);
	}

	/**
	 * This overload passes no filter type or verbosity and does no logging. The method name ends
	 * in ID while the delegate method ends in Id.
	 */
	public List findTasksByBPDInstanceID(BigDecimal bpdInstanceId, ColumnSorter taskSorter) throws AlraNoException
	{
		return getDelegate().findTasksByBPDInstanceId(bpdInstanceId, taskSorter);
	}

	/**
	 * Takes filterType and verbosity as plain ints and passes them to the delegate with nothing
	 * checked here.
	 */
	public List findTasksByBPDInstanceID(BigDecimal bpdInstanceId, ColumnSorter taskSorter, int filterType, int verbosity) throws AlraNoException
	{

		if (log.isDebugEnabled())
			log.debug("findTasksByBPDInstanceID: BEGIN");

		List tasks = getDelegate().findTasksByBPDInstanceId(bpdInstanceId, taskSorter, filterType, verbosity);

		if (log.isDebugEnabled())
			log.debug("findTasksByBPDInstanceID: END");

		return tasks;
	}

	/**
	 * Returns a list of all SavedSearch objects.
	 * 
	 * @return a List of SavedSearch objects
	 * @throws AlraNoException
	 */
	public List getSavedSearches() throws AlraNoException {
		return getDelegate().getSavedSearches();
	}

	/**
	 * Creates (and saves) a new SavedSearch.
	 *
	 * @param searchName		The name of the SavedSearch
	 * @param searchQuery		The query string for the search
	 * @param userId			The id of the user creating the SavedSearch.
	 * @param shared			Whether this SavedSearch should be shared.
	 * @throws AlraNoException
	 */
	public void saveSavedSearch(String searchName, String searchQuery, long userId, boolean shared) throws AlraNoException {
		// The user id here is a long, unlike the BigDecimal ids used elsewhere in these helpers.
		getDelegate().saveSavedSearch(searchName, searchQuery, userId, shared);
	}

    /**
     * Finds the activities associated to a particular milestone activity.
     * 
     * @param diagramId of the milestone activity
     * @param instanceId the BPD instance id
     * @param previewData critical path preview data
     * @throws com.alvilin.core.AlraNoException
     */
    public List findActivitiesByMilestone(String diagramId, BigDecimal instanceId, CPPreviewData previewData) throws AlraNoException {
		// The diagram id is a String, and the critical path preview data is passed on exactly as
		// given.
		return getDelegate().findActivitiesByMilestone(diagramId, instanceId, previewData);
    }
}
