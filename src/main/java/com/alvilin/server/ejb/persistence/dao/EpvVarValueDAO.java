/*
 * Finds EPV variable values from a FindEpvVarValueFilter, combining equality conditions on
 * snapshot, variable, branch and tip with an optional raw SQL condition that keeps only rows
 * effective after a cutoff time. The raw condition is built from a configured date-conversion
 * template, so its SQL text depends on the configuration. Other filters go to the generated base
 * DAO.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.EpvVarValue;
import com.alvilin.client.persistence.common.DAOHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.StringUtilities;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.server.ejb.persistence.Filter;
import com.alvilin.server.ejb.persistence.FindEpvVarValueFilter;
import com.alvilin.server.ejb.persistence.dao.autogen.EpvVarValueDAOAutoGen;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * EpvVarValue Data Access Object
 *
 */
public class EpvVarValueDAO extends EpvVarValueDAOAutoGen {
  public EpvVarValueDAO() {
    super();
  }

  @SuppressWarnings("deprecation")
  public EpvVarValueDAO(SimpleJdbcTemplate jdbc) {
    super(jdbc);
  }

  @Override
  @SuppressWarnings("unchecked")
  public List<EpvVarValue> findByFilter(Filter filter) throws AlraNoException {
    if (filter instanceof FindEpvVarValueFilter) {
      FindEpvVarValueFilter f = (FindEpvVarValueFilter) filter;
      Map<String, Object> whereMap = CollectionsFactory.newHashMap();

      if (f.getSnapshotId() != null) {
        whereMap.put("SNAPSHOT_ID", f.getSnapshotId());
      }

      if (f.getEpvVarRef() != null) {
        whereMap.put("EPV_VAR_ID", ID.getDBValue(Reference.getTargetId(f.getEpvVarRef())));
      }

      if (f.getBranchId() != null) {
        whereMap.put("BRANCH_ID", f.getBranchId());
      }

      // Unlike the optional columns, TIP is always added, so every query from this filter is
      // restricted by the tip flag.
      whereMap.put("TIP", DAOHelper.booleanToChar(f.isTip()));

      String extraWhere = null;
      if (f.getCutoff() != null) {
        StringBuffer buf = new StringBuffer("EFFECTIVE_ON");
        buf.append(" > ");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The configured template has its {0} placeholder replaced by the cutoff formatted to
        // whole seconds, giving EFFECTIVE_ON > followed by the converted literal; the comparison
        // is strict, so a row effective exactly at the cutoff is excluded.
        buf.append(StringUtilities.replaceString(TWConfiguration.getInstance().getCommon().getDateConvert() , "{0}", df.format(f.getCutoff()), false));
        extraWhere = buf.toString();
      }

      return find(whereMap, extraWhere);
    } else {
      return super.findByFilter(filter);
    }
  }
}
