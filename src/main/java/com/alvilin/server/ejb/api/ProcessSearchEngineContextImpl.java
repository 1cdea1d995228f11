/*
 * Supplies the process search engine with what it needs from the server: the database type
 * captured at construction, a JDBC template taken from the Registry, reference lookup by id, and
 * permission checks. checkPermissions resolves each user or role permission to a numeric id, from
 * its name when one is set and otherwise from its id, and asks the authorization delegate whether
 * searching on that user or role is allowed.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.delegate.AuthorizationAPIDelegate;
import com.alvilin.client.delegate.AuthorizationAPIDelegateFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.PsRegistryConstants;
import com.alvilin.server.core.GroupCore;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.core.pse.ProcessSearchEngineContext;
import com.alvilin.server.core.pse.ProcessSearchPermission;
import com.alvilin.server.ejb.persistence.dao.RTReferenceDAO;
import com.alvilin.utility.db.DatabaseType;
import com.alvilin.utility.db.QueryUtil;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

public class ProcessSearchEngineContextImpl implements ProcessSearchEngineContext
{
  private DatabaseType dbType;

  public ProcessSearchEngineContextImpl() throws AlraNoException
  {
    this.dbType = QueryUtil.getDatabaseType();
  }

  @Override
  public boolean checkPermissions(List<ProcessSearchPermission> permissions) throws AlraNoException
  {
    // Starting at true means an empty permission list passes.
    boolean ret = true;
    AuthorizationAPIDelegate authDelegate = AuthorizationAPIDelegateFactory.getInstance().newInstance();
    // The loop stops at the first denied permission. Types other than 1 and 2 are not checked and
    // leave ret as it is: for the list user allowed, type 3, role denied, ret ends false at the
    // role entry.
    for (ProcessSearchPermission p : permissions)
    {
      // type 1: permission on a user
      if (1 == p.getType())
      {
        // When a permission carries both a name and an id, the name wins and the id is ignored.
        BigDecimal id = p.getName() != null ? UserCore.getOrCreateUserId(p.getName()) : p.getId();
        // A missing id counts as denied, and the authorization delegate is not asked.
        ret = id != null && authDelegate.canSearchOnUser(id);
        if (!ret) break;
      }
      // type 2: permission on a role
      if (2 == p.getType())
      {
        BigDecimal id = null;
        if (p.getName() != null)
        {
          UserGroup role = GroupCore.getOrCreateGroup(p.getName());
          // If no group comes back for the name, id stays null and the permission is denied below.
          if (role != null) id = ID.getBigDecimal(role.getGroupId());
        }
        else
        {
          id = p.getId();
        }
        ret = id != null && authDelegate.canSearchOnRole(id);
        if (!ret) break;
      }

    }

    return ret;
  }

  @Override
  public DatabaseType getDatabaseType() throws AlraNoException
  {
    return dbType;
  }

  @Override
  public SimpleJdbcTemplate getJdbcTemplate() throws AlraNoException
  {
    // Looked up in the Registry on every call rather than cached, and cast to SimpleJdbcTemplate.
    return (SimpleJdbcTemplate) Registry.getInstance().getObject(PsRegistryConstants.JDBC_TEMPLATE);
  }

  @Override
  public Reference getReferenceForRTReferenceId(ID<POType.RTReference> rtReferenceId) throws AlraNoException
  {
    return RTReferenceDAO.getReference(rtReferenceId);
  }
}
