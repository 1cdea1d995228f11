/*
 * Replaces search constraints that depend on live data with fixed ones before a search uses them.
 * resolveConstraint passes most constraints through unchanged. An overdue constraint is instead
 * resolved inside a transaction on the shared connection factory: the configured overdue-task
 * query runs against the current time, and the returned ids go into a subquery on lsw_task that an
 * IN-list constraint on v.functional_task_id matches against. Any failure is logged and yields
 * null instead of a constraint.
 */
package com.alvilin.analysis.constraints;

import com.alvilin.analysis.expressions.RawSqlExpressionData;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.server.core.Messages;
import com.alvilin.utility.db.ConnectionFactory;
import com.alvilin.utility.db.DbUtils;
import com.alvilin.utility.db.QueryUtil;
import com.alvilin.utility.db.SpringConnectionFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.apache.log4j.Logger;

public class ConstraintResolver
{
  private static final Logger logger = Logger.getLogger(ConstraintResolver.class);
  private static final TimeZone gmtTimeZone = TimeZone.getTimeZone("GMT");

  private static final ConnectionFactory connectionFactory = new SpringConnectionFactory() ; 
  /**
   * Read once when the class loads, so a later change to the configured query is not seen until
   * restart; the query's first parameter receives the current timestamp.
   */
  private static final String overdueTasksQuery
          = TWConfiguration.getInstance().getServer().getProcessServerAnalysis().getOverdueTasksQuery();

  /**
   * If the constraint is one that requires dynamic resolution, then do that.
   */
  public SearchConstraintData resolveConstraint(SearchConstraintData constraint)
  {
    // Only OverdueConstraintData is rewritten; any other constraint, or null, is returned as
    // passed.
    if (constraint instanceof OverdueConstraintData)
    {
      return resolveOverdueConstraint((OverdueConstraintData) constraint);
    }
    return constraint;
  }

  /**
   * Looks for bpdExecutionIds that point at late functional tasks.
   */
  private SearchConstraintData resolveOverdueConstraint(OverdueConstraintData constraint)
  {
    try
    {
      return (SearchConstraintData)DbUtils.executeInTransaction(connectionFactory, new DbUtils.ConnectionExecuteFunction()
      {
        @Override
        public Object execute(Connection connection) throws SQLException, AlraNoException
        {
          Timestamp cur = UtilityAllCore.getCurrentTimestamp();
          PreparedStatement ps = null;
          ResultSet rs = null;
          try
          {
            ps = connection.prepareStatement(overdueTasksQuery);
            ps.setTimestamp(1, cur);
            rs = ps.executeQuery();
            List bpdInstanceIds = new ArrayList<String>(100);
            while (rs.next())
            {
              // Each id is read as a long from column 1 and kept as its decimal text, so the value
              // 42 is stored as "42".
              bpdInstanceIds.add(String.valueOf(rs.getLong(1)));
            }
            return new InListConstraintData(
                    new RawSqlExpressionData("v.functional_task_id"),
                    new RawSqlExpressionData(
                            "(select functional_task_id from lsw_task where system_functional_task_id in "
                            + QueryUtil.literalGroup(bpdInstanceIds, Number.class)
                            + ")"));
          }
          finally
          {
            // The result set is closed before its statement; closing the connection is left to
            // executeInTransaction.
            if (rs != null) rs.close();
            if (ps != null) ps.close();
          }
        }
      });
    }
    catch (Exception e)
    {
      // The exception is not rethrown, so callers get null from the return below and must handle
      // it.
      logger.error(Messages.getMessage("analysis.constraints.exception"), e);
    }
    return null;
  }
}
