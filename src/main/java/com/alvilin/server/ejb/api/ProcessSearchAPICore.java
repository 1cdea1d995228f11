/*
 * Exposes process search to clients by delegating every query to a ProcessSearchEngine that the
 * constructor builds once from a factory held in the Registry. Both query methods and the count
 * method wrap the engine call in a TXCommand, run it through executeInDeadlockRetryLoop, and
 * rethrow any failure as an AlraNoException. The shorter executeQuery overload only adds an empty
 * filter list and forwards to the full one. Saved searches are looked up by name for the current
 * user, first among user-defined searches and then among global ones, and their stored XML is
 * parsed into a Query. Two protected helpers switch an MS SQL concatenation setting on a
 * connection; restoreConnectionSettings turns back on what prepareConnectionSettings turns off.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.bpd.runtime.engine.BPDInstanceDAO;
import com.alvilin.client.delegate.ProcessSearchAPIDelegate;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.UserPreference;
import com.alvilin.data.api.QueryResultWithCount;
import com.alvilin.data.query.Constraint;
import com.alvilin.psapi.data.Query;
import com.alvilin.psapi.data.SavedSearch;
import com.alvilin.server.CoreBean;
import com.alvilin.server.PsRegistryConstants;
import com.alvilin.server.core.TXCommand;
import com.alvilin.server.core.pse.ProcessSearchEngine;
import com.alvilin.server.core.pse.ProcessSearchEngineFactory;
import com.alvilin.server.psapi.dao.PSSavedSearchDAO;
import com.alvilin.utility.ThunderdomeMarker;
import com.alvilin.utility.db.DatabaseType;
import com.alvilin.utility.db.DbUtils;
import com.alvilin.utility.db.QueryUtil;
import com.alvilin.utility.spring.TransactionType;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.transaction.annotation.Propagation;

@CoreBean(ejbImplClassName="com.alvilin.server.ejb.api.ProcessSearchAPIBean")
public class ProcessSearchAPICore implements ProcessSearchAPIDelegate
{
	/**
	 * Used as the source class in every logp call, so log records name this class even when they
	 * come from the anonymous TXCommand bodies.
	 */
	private static final String CLASS_NAME = ProcessSearchAPICore.class.getName();
	private static final Logger logger = Logger.getLogger(CLASS_NAME);

  /**
   * Read once when the instance is built; the two connection helpers compare it against MSSQL and
   * never read it again from QueryUtil.
   */
  private DatabaseType dbType = QueryUtil.getDatabaseType();

  /**
   * Assigned only in the constructor and shared by every call on this instance; all query and
   * count work is delegated to it.
   */
  private ProcessSearchEngine engine;

  private static final BPDInstanceDAO bogus = new BPDInstanceDAO();

  /**
   * The engine comes from the factory registered in the Registry. A checked AlraNoException is
   * rethrown unchecked, so construction fails rather than leaving engine null.
   */
  public ProcessSearchAPICore() {
    try {
      // The cast assumes the Registry holds a ProcessSearchEngineFactory under this key; any other
      // object fails here with a ClassCastException.
      ProcessSearchEngineFactory engineFactory = (ProcessSearchEngineFactory) Registry.getInstance().getObject(PsRegistryConstants.PROCESS_SEARCH_ENGINE_FACTORY);
      this.engine = engineFactory.createEngine();
    }
    catch (AlraNoException ex) {
      throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
    }
  }
  
  @Override
  @TransactionType(propagation=Propagation.REQUIRED)
  public QueryResultWithCount executeQuery(Query query, ID<POType.User> userId, int startIndex, int endIndex, UserPreference userPreference, boolean autoFilterByCurrentUser) throws AlraNoException
  {
  	final String METHOD_NAME = "executeQuery";
  	if (logger.isLoggable(Level.FINE))
    	logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEGIN: executeQuery(), " + "query = " + query + ", startIndex = " + startIndex + ", endIndex = " + endIndex + ", userPreference = " + userPreference);
  
  	// An immutable empty list is passed instead of null, so the full overload and the engine
  	// always receive a list, and this call applies no extra filters.
  	return executeQuery(query, Collections.<Constraint>emptyList(), userId, startIndex, endIndex, userPreference, autoFilterByCurrentUser);
  }

  @TransactionType(propagation=Propagation.REQUIRED)
  public QueryResultWithCount executeQuery(final Query query, final List<Constraint> filterOptions, final ID<POType.User> userId, final int startIndex, final int endIndex, final UserPreference userPreference, final boolean autoFilterByCurrentUser) throws AlraNoException
  {
    QueryResultWithCount ret = null;
    final String METHOD_NAME = "executeQuery";
    if (logger.isLoggable(Level.FINE))
      logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEGIN: executeQuery(), " +
          "query = " + query +
          ", filterOptions = " + filterOptions +
          ", startIndex = " + startIndex +
          ", endIndex = " + endIndex +
          ", userPreference = " + userPreference);

    ThunderdomeMarker.todo("THU-1324");
    // The anonymous TXCommand reads the method's final parameters; the value returned by
    // doInTransaction comes back from executeInDeadlockRetryLoop and becomes this method's result.
    ret = new TXCommand<QueryResultWithCount>()
    {
      protected QueryResultWithCount doInTransaction() throws AlraNoException
      {
        final String METHOD_NAME = "doInTransaction";
        try
        {

          // This local ret shadows the outer ret; only the value returned from doInTransaction
          // reaches the outer variable.
          QueryResultWithCount ret = executeQueryInternal(query, filterOptions, userId, startIndex, endIndex, userPreference, autoFilterByCurrentUser);

          if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "END: executeQuery, result = " + ret);
          return ret;
        }
        catch (Exception e)
        {
          // Every exception, checked or runtime, leaves as a AlraNoException, which keeps
          // doInTransaction's declared signature.
          throw AlraNoException.asAlraNoException(e);
        }
      }
    }.executeInDeadlockRetryLoop();

    return ret;
  }

  /**
   * Takes the same parameters as the full executeQuery, including startIndex and endIndex, and
   * passes all of them to the engine unchanged.
   */
  @TransactionType(propagation=Propagation.REQUIRED)
  public int executeCountQuery(final Query query, final List<Constraint> filterOptions, final ID<POType.User> userId, final int startIndex, final int endIndex, final UserPreference userPreference, final boolean autoFilterByCurrentUser) throws AlraNoException
  {
    final String METHOD_NAME = "executeCountQuery";
    if (logger.isLoggable(Level.FINE))
      logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEGIN: executeCountQuery(), " +
          "query = " + query +
          ", filterOptions = " + filterOptions +
          ", startIndex = " + startIndex +
          ", endIndex = " + endIndex +
          ", userPreference = " + userPreference);

    ThunderdomeMarker.todo("THU-1324");

    return new TXCommand<Integer>()
    {
      protected Integer doInTransaction() throws AlraNoException
      {
        final String METHOD_NAME = "doInTransaction";
        try
        {

          // The int result is boxed to Integer on return and unboxed again when the outer method
          // returns the value of executeInDeadlockRetryLoop.
          int ret = executeCountQueryInternal(query, filterOptions, userId, startIndex, endIndex, userPreference, autoFilterByCurrentUser);

          if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "END: executeQuery, result = " + ret);
          return ret;
        }
        catch (Exception e)
        {
          // As in executeQuery, both checked and runtime exceptions leave as an AlraNoException.
          throw AlraNoException.asAlraNoException(e);
        }
      }
    }.executeInDeadlockRetryLoop();

  }

  /**
   * A direct pass-through to the engine; the transaction and exception wrapping are done by the
   * caller.
   */
  private int executeCountQueryInternal(Query query, List<Constraint> filterOptions, ID<POType.User> userId, int startIndex, int endIndex, UserPreference userPreference, boolean autoFilterByCurrentUser)
      throws AlraNoException
  {
    return engine.executeCountQuery(query, filterOptions, userId, startIndex, endIndex, userPreference, autoFilterByCurrentUser);
  }


  private QueryResultWithCount executeQueryInternal(Query query, List<Constraint> filterOptions, ID<POType.User> userId, int startIndex, int endIndex, UserPreference userPreference, boolean autoFilterByCurrentUser) throws AlraNoException
  {
    return engine.executeQuery(query, filterOptions, userId, startIndex, endIndex, userPreference, autoFilterByCurrentUser);
  }

  private DatabaseType getDBType()
  {
    return dbType;
  }

  /**
   * Applies connection dependent settings (MS SQL only).
   *
   * @param con Connection to be used for setting connection dependent settings
   * @throws java.sql.SQLException
   */
  protected void prepareConnectionSettings(Connection con) throws SQLException
  {
    // This local shadows the field but holds the same value, read through getDBType.
    DatabaseType dbType = getDBType();
    if (dbType == DatabaseType.MSSQL)
    {
      // concatenating with NULL no longer yields NULL
      Statement st = con.createStatement();
      try
      {
        // Runs only for MS SQL; on every other database type the connection is left untouched.
        st.execute("SET CONCAT_NULL_YIELDS_NULL OFF;");
      }
      finally
      {
        // Closing in finally releases the statement even when execute throws; the SQLException
        // from execute still propagates to the caller.
        DbUtils.closeQuietly(st);
      }
    }
  }

  /**
   * Restores the connection dependent settings changed by prepareConnectionSettings (MS SQL only).
   *
   * @param con Connection which settings should be restored
   * @throws java.sql.SQLException
   */
  protected void restoreConnectionSettings(Connection con) throws SQLException
  {
    DatabaseType dbType = getDBType();
    if (dbType == DatabaseType.MSSQL)
    {
      // re-enable CONCAT_NULL_YIELDS_NULL (default for MS SQL)
      Statement st = con.createStatement();
      try
      {
        st.execute("SET CONCAT_NULL_YIELDS_NULL ON;");
      }
      finally
      {
        DbUtils.closeQuietly(st);
      }
    }
  }

  /**
   * SUPPORTS joins a transaction if one is active and otherwise runs without one; the lookup
   * itself only reads.
   */
  @Override
  @TransactionType(propagation=Propagation.SUPPORTS)
  public Query getQueryForSavedSearch(String savedSearchName) throws AlraNoException
  {
    final String METHOD_NAME = "getQueryForSavedSearch";

    if (logger.isLoggable(Level.FINE))
      logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEGIN: getQueryForSavedSearch(), " +
          "savedSearchName = " + savedSearchName);

    // A new DAO is created on every call; no DAO state is kept between lookups.
    PSSavedSearchDAO savedSearchDAO = new PSSavedSearchDAO();

    // first try to find a user defined saved search
    SavedSearch savedSearch = savedSearchDAO.findSavedSearchByName(savedSearchName, ID.getBigDecimal(getCurrentUserId()).longValue(), true);

    // if it is not a user defined saved search, then try to find a global defined saved search
    if (savedSearch == null)
    {
      // The same current user id is passed again, now with false for the last argument;
      // getCurrentUserId is called a second time to get it.
      savedSearch = savedSearchDAO.findSavedSearchByName(savedSearchName, ID.getBigDecimal(getCurrentUserId()).longValue(), false);
    }

    if (logger.isLoggable(Level.FINE))
      logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "savedSearch = " + savedSearch);

    if (savedSearch == null)
    {
      // Reached only when both lookups return null; the searched name is passed as the message
      // argument.
      throw new AlraNoException("server.ejb.api.SavedSearchDoesNotExist", new Object[]{savedSearchName});
    }

    // The saved search keeps its query as an XML string, which is parsed into a new Query object
    // on every call.
    Query ret = Query.fromXmlString(savedSearch.getQuery());

    if (logger.isLoggable(Level.FINE))
      logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "END: getQueryForSavedSearch(), result = " + ret);

    return ret;
  }

  private ID<POType.User> getCurrentUserId() throws AlraNoException
  {
    // A new security delegate instance is obtained on every call, and null is passed as the
    // argument of getCurrentUserId.
    return SecurityDelegateFactory.getInstance().newInstance().getCurrentUserId(null);
  }
}
