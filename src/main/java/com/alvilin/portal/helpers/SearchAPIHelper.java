/*
 * Forwards portal search, lookup and saved-search calls to a search facade delegate, which it
 * requests from the factory on every call. One shared instance is reached through getInstance.
 * When the server configuration asks for escaped user input, executeSearch unescapes the query's
 * string constraint values in place and puts the saved values back after the search. The other
 * methods pass their arguments straight through, some wrapped in debug BEGIN/END logging.
 */
package com.alvilin.portal.helpers;

import com.alvilin.client.delegate.SearchAPIFacadeDelegate;
import com.alvilin.client.delegate.SearchAPIFacadeDelegateFactory;
import com.alvilin.core.StringEscapeUtilities;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.data.criticalpath.CPPreviewData;
import com.alvilin.psapi.data.BPD;
import com.alvilin.psapi.data.BPDInstance;
import com.alvilin.psapi.data.ColumnSorter;
import com.alvilin.psapi.data.Query;
import com.alvilin.psapi.data.QueryResult;
import com.alvilin.psapi.data.Task;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SearchAPIHelper {
	private static final Logger log = Logger.getLogger(SearchAPIHelper.class);

	public static int TASKS_FILTERTYPE_ALL = 1;
	public static int TASKS_FILTERTYPE_OPEN = 2;

	public static int TASKS_VERBOSITY_ALL = 1;
	public static int TASKS_VERBOSITY_NO_NARRATIVE = 2;

	private static SearchAPIHelper instance = new SearchAPIHelper();

	/**
	 * Read once, when the class is initialized, so later configuration changes do not affect this
	 * class until it is reloaded.
	 */
	private static boolean NEED_TO_ESCAPE_USER_INPUT =
		TWConfiguration.getInstance().getServer().isEscapeUserInput();

	protected SearchAPIHelper() {

	}

	public static SearchAPIHelper getInstance() {
		return instance;
	}

	/**
	 * Nothing is cached in a field: each call site asks the factory for a delegate afresh.
	 */
	private SearchAPIFacadeDelegate getDelegate() {
		return SearchAPIFacadeDelegateFactory.getInstance().newInstance();
	}

	public QueryResult executeSearch(Query inputQuery) throws AlraNoException {
		// When escaping is on, this rewrites the caller's query in place before searching and
		// puts the original constraint values back afterwards.
		if (!NEED_TO_ESCAPE_USER_INPUT) {
			return getDelegate().executeSearch(inputQuery);
		}
		// Every constraint's value is saved, including non-string ones, so that each saved value
		// stays at the same index as its constraint.
		List originals = new ArrayList();
		for (com.alvilin.data.query.Constraint constraint : inputQuery.getConstraints()) {
			originals.add(constraint.getSearchValue());
		}
		// The returned query is the same object as inputQuery, so the caller's own constraints are
		// what change here.
		Query query = unescapeQueryConstraints(inputQuery);
		try {
			return getDelegate().executeSearch(query);
		} finally {
			// Restoring in finally puts the values back even when the search throws, so the caller
			// never keeps unescaped values.
			restoreQueryConstraints(query, originals);
		}
	}

	/**
	 * Pairs the nth saved value with the nth constraint. This relies on getConstraints returning
	 * the same constraints in the same order as when the values were saved. Non-string values are
	 * skipped and left untouched.
	 */
	private void restoreQueryConstraints(Query query, List originals) {
		int i = 0;
		for (com.alvilin.data.query.Constraint constraint : query.getConstraints()) {
			Object value = originals.get(i++);
			if (value instanceof String) {
				constraint.setValue((String) value);
			}
		}
	}

	public BPD findBPDByBPDInstanceId(BigDecimal bpdInstanceId) throws AlraNoException {
		if(log.isDebugEnabled()) {
			log.debug("findBPDByBPDInstanceId: BEGIN");
		}
		BPD bpd = getDelegate().findBPDByBPDInstanceId(bpdInstanceId);
		if(log.isDebugEnabled()) {
			log.debug("findBPDByBPDInstanceId: END");
		}
		return bpd;
	}

	public BPDInstance findBPDInstanceById(BigDecimal id) throws AlraNoException {
			if(log.isDebugEnabled()) {
				log.debug("findBPDInstanceById: BEGIN");
			}
			BPDInstance bpdinstance = getDelegate().findBPDInstanceById(id);
			if(log.isDebugEnabled()) {
				log.debug("findBPDInstanceById: END");
			}
			return bpdinstance;
	}

	public Task findTaskById(BigDecimal id) throws AlraNoException {
		return getDelegate().findTaskById(id);
	}

	public List findTasksByBPDInstanceID(BigDecimal bpdInstanceId, ColumnSorter taskSorter) throws AlraNoException {
		return getDelegate().findTasksByBPDInstanceId(bpdInstanceId, taskSorter);
	}

	/**
	 * filterType and verbosity are handed to the delegate unchanged, with no range check.
	 */
	public List findTasksByBPDInstanceID(BigDecimal bpdInstanceId, ColumnSorter taskSorter, int filterType, int verbosity) throws AlraNoException {
		if(log.isDebugEnabled()) {
			log.debug("findTasksByBPDInstanceID: BEGIN");
		}
		List tasks = getDelegate().findTasksByBPDInstanceId(bpdInstanceId, taskSorter, filterType, verbosity);
		if(log.isDebugEnabled()) {
			log.debug("findTasksByBPDInstanceID: END");
		}
		return tasks;
	}

	public List getSavedSearches() throws AlraNoException{
		return getDelegate().getSavedSearches();
	}

	public void saveSavedSearch(String searchName, String searchQuery, long userId, boolean shared) throws AlraNoException {
		getDelegate().saveSavedSearch(searchName, searchQuery, userId, shared);
	}

	public List findActivitiesByMilestone(String diagramId, BigDecimal instanceId, CPPreviewData previewData) throws AlraNoException {
	    return getDelegate().findActivitiesByMilestone(diagramId, instanceId, previewData);
	}

  // Unescapes string constraint values in place on the given query.
  private Query unescapeQueryConstraints(Query escapedQuery) {
    // This is an alias rather than a copy, so the changes are visible through escapedQuery as
    // well.
    final Query unescapedQuery = escapedQuery;
    for (com.alvilin.data.query.Constraint constraint : unescapedQuery.getConstraints()) {
      Object value = constraint.getSearchValue();
      if (value instanceof String) {
        // Only String values are rewritten; any other value type is left as it is.
        constraint.setValue(StringEscapeUtilities.xssUnEscapeString((String) value));
      }
    }
    return unescapedQuery;
  }
}
