/*
 * Finds environment variable values by turning a FindEnvironmentVariableValueFilter into an
 * equality where map on the tip flag, branch, snapshot and variable columns; other filters go to
 * the generated base DAO.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.EnvironmentVariableValue;
import com.alvilin.client.persistence.common.DAOHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.Filter;
import com.alvilin.server.ejb.persistence.FindEnvironmentVariableValueFilter;
import com.alvilin.server.ejb.persistence.dao.autogen.EnvironmentVariableValueDAOAutoGen;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * EnvironmentVariableValue Data Access Object
 *
 */
public class EnvironmentVariableValueDAO extends EnvironmentVariableValueDAOAutoGen {
  public EnvironmentVariableValueDAO() {
    super();
  }

  @SuppressWarnings("deprecation")
  public EnvironmentVariableValueDAO(SimpleJdbcTemplate jdbc) {
    super(jdbc);
  }

  @Override
  @SuppressWarnings("unchecked")
  public List<EnvironmentVariableValue> findByFilter(Filter filter) throws AlraNoException {
    if (filter instanceof FindEnvironmentVariableValueFilter) {
      FindEnvironmentVariableValueFilter f = (FindEnvironmentVariableValueFilter) filter;
      Map<String, Object> whereMap = new HashMap<String, Object>();
      // TIP is always part of the condition, so a filter whose tip flag is false matches only rows
      // stored with the false character, not all rows.
      whereMap.put("TIP", DAOHelper.booleanToChar(f.isTip()));

      // A null branch, snapshot or variable reference leaves that column out; with all three null
      // the query is filtered by TIP alone.
      if (f.getBranchId() != null) {
        whereMap.put("BRANCH_ID", f.getBranchId());
      }

      if (f.getSnapshotId() != null) {
        whereMap.put("SNAPSHOT_ID", f.getSnapshotId());
      }

      if (f.getEnvVarRef() != null) {
        whereMap.put("ENV_VAR_ID", ID.getDBValue(Reference.getTargetId(f.getEnvVarRef())));
      }

      return find(whereMap);
    } else {
      return super.findByFilter(filter);
    }
  }
}
