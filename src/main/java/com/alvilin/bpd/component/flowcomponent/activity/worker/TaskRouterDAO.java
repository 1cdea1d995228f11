/*
 * Picks one user to receive a task by running an SQL template from the BPD engine configuration,
 * either the load-balance or the round-robin query, and returning the first column of its first
 * row. The template's {0} placeholder is filled with a user-id restriction. In the group overloads
 * that restriction is the configured lane-participant subquery, with the group id passed as bind
 * values. In the collection overloads it is a literal id list built by getUserIdsClause. An empty
 * result becomes an AlraNoException.
 */
package com.alvilin.bpd.component.flowcomponent.activity.worker;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.BPDEngineConfig;
import com.alvilin.server.core.RowMappers;
import com.alvilin.utility.db.QueryUtil;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Iterator;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.simple.ParameterizedRowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

public class TaskRouterDAO {
  private SimpleJdbcTemplate jdbc;
  private BPDEngineConfig engineConfig;

  /**
   * The engine configuration is read once here and reused for every query this DAO builds.
   */
  public TaskRouterDAO(SimpleJdbcTemplate jdbc, TWConfiguration twConfiguration) {
    this.jdbc = jdbc;
    engineConfig = twConfiguration.getServer().getBpdEngine();
  }

  public String getUserUsingLoadBalance(ID<POType.UserGroup> groupId) throws AlraNoException {
    MessageFormat queryFormat = new MessageFormat(engineConfig.getTaskRoutingLoadBalanceQuery());
    String userIdsClause = "(" + engineConfig.getFindLaneParticipantUsersQuery() + ")";
    // MessageFormat parses quotes and braces in the configured template, so literal quotes there
    // must be doubled. The inserted clause is not parsed.
    String query = queryFormat.format(new Object[] { userIdsClause });
    // The group id is bound three times, so the combined query must have exactly three positional
    // parameters in this form.
    String result = (String)jdbc.getJdbcOperations().query(query,
        new Object[] { ID.getBigDecimal(groupId), ID.getBigDecimal(groupId), ID.getBigDecimal(groupId) },
        new FirstRowExtractor(RowMappers.stringExtractor(1)));

    // FirstRowExtractor returns null when the query yields no rows, which is read here as a group
    // without users.
    if (result == null) {
      throw new AlraNoException("Cannot route task. The group " + groupId + " contains no users.");
    }
    return result;
  }

  public String getUserUsingLoadBalance(Collection<ID<POType.User>> userIds) throws AlraNoException {
    MessageFormat queryFormat = new MessageFormat(engineConfig.getTaskRoutingLoadBalanceQuery());
    String userIdsClause = getUserIdsClause(userIds).toString();
    String query = queryFormat.format(new Object[] { userIdsClause });
    String result = (String)jdbc.getJdbcOperations().query(query, new FirstRowExtractor(RowMappers.stringExtractor(1)));
    if (result == null) {
      throw new AlraNoException("Cannot route task. The group contains no users.");
    }
    return result;
  }

  public String getUserUsingRoundRobin(ID<POType.UserGroup> groupId, String flowObjectId) throws AlraNoException {
    MessageFormat queryFormat = new MessageFormat(engineConfig.getTaskRoutingRoundRobinQuery());
    String userIdsClause = "(" + engineConfig.getFindLaneParticipantUsersQuery() + ")";
    String query = queryFormat.format(new Object[] { userIdsClause });
    // The flow object id is bound before the three group ids, so its parameter must come first in
    // the combined query.
    String result = (String)jdbc.getJdbcOperations().query(query,
        new Object[] { flowObjectId, ID.getBigDecimal(groupId), ID.getBigDecimal(groupId), ID.getBigDecimal(groupId) },
        new FirstRowExtractor(RowMappers.stringExtractor(1)));

    if (result == null) {
      throw new AlraNoException("Cannot route task. The group " + groupId + " contains no users.");
    }
    return result;
  }

  public String getUserUsingRoundRobin(Collection<ID<POType.User>> userIds, String flowObjectId) throws AlraNoException {
    MessageFormat queryFormat = new MessageFormat(engineConfig.getTaskRoutingRoundRobinQuery());
    String userIdsClause = getUserIdsClause(userIds).toString();
    String query = queryFormat.format(new Object[] { userIdsClause });
    // The ids are inlined as literals, so only the flow object id is bound here.
    String result = (String)jdbc.getJdbcOperations().query(query, new Object[] { flowObjectId },
        new FirstRowExtractor(RowMappers.stringExtractor(1)));

    if (result == null) {
      throw new AlraNoException("Cannot route task. The group contains no users.");
    }
    return result;
  }

  // Builds "u.user_id in (...)" split into groups of at most 1000 ids joined by "or".
  private static StringBuilder getUserIdsClause(Collection<ID<POType.User>> userIds) throws AlraNoException {
    // For 2500 ids the result is "u.user_id in (1000 ids) or u.user_id in (1000 ids) or u.user_id
    // in (500 ids)". An empty collection yields "u.user_id in ()".
    StringBuilder buff = new StringBuilder(userIds.size()*8 + 100);
    int totalCount = userIds.size();
    int count = 0;
    String column = "u.user_id";
    buff.append(column).append(" in (");
    for (Iterator<ID<POType.User>> userIdIter = userIds.iterator(); userIdIter.hasNext();) {
      ID<POType.User> userId = userIdIter.next();
      if (count != 0) {
        buff.append(',');
      }
      QueryUtil.appendLiteral(buff, userId, BigDecimal.class);
      count++;
      if (count >= 1000) {
        // The hasNext check means that with exactly 1000 ids the clause closes without an empty
        // trailing group.
        if (userIdIter.hasNext()) {
          buff.append(") or ");
          buff.append(column).append(" in (");
        }
        count = 0;
      }
      totalCount--;
    }
    buff.append(")");
    return buff;
  }

  @SuppressWarnings("unchecked")
  private static class FirstRowExtractor<T> implements ResultSetExtractor {
    private ParameterizedRowMapper<T> rowMapper;

    public FirstRowExtractor(ParameterizedRowMapper<T> rowMapper) {
      this.rowMapper = rowMapper;
    }

    /**
     * Only the first row is mapped, with row number 0, so the ORDER BY in the configured query
     * decides which user is chosen.
     */
    public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
      if (rs.next()) {
        return rowMapper.mapRow(rs, 0);
      }
      return null;
    }
  }
}
