/*
 * Stores and reads access control entries through JDBC, one LSW_ACL_ENTRY row for each object,
 * principal and permission code. The write methods first read the principal's current rows with
 * getPrincipalPermissions and then insert or delete, so repeated adds do not create duplicate
 * rows. The read side groups rows into TWAclEntry objects with getAclEntries, and getPermissions
 * filters those entries to the current user and that user's groups before applying the implied
 * permissions. checkPermission is just a lookup in that final set.
 */
package com.alvilin.server.ejb.security;

import com.alvilin.client.delegate.AuthorizationServiceDelegate;
import com.alvilin.client.persistence.TWAclEntry;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.security.TWPrincipal;
import com.alvilin.core.security.UserPrincipal;
import com.alvilin.server.CoreBean;
import com.alvilin.server.PsRegistryConstants;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.SecurityContext;
import com.alvilin.server.core.GroupCore;
import com.alvilin.utility.spring.TransactionType;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.transaction.annotation.Propagation;

/**
 * Core implementation behind the AuthorizationServiceBean EJB: the access control list of each
 * object (LSW_ACL_ENTRY, one row for each object, principal and permission). The current user
 * holds the permissions granted to the user and to the groups the user is member of.
 */
@CoreBean(ejbImplClassName="com.alvilin.server.ejb.security.AuthorizationServiceBean")
public class AuthorizationServiceCore implements AuthorizationServiceDelegate
{
  /**
   * The base query binds only the object id; getPrincipalPermissions appends one more column
   * condition to it, so the statement's parameter order is object first, then principal.
   */
  private static final String SELECT = "select USER_ID, GROUP_ID, PERMISSION from LSW_ACL_ENTRY where OBJECT_ID = ?";

  private static final ParameterizedRowMapper<Object[]> ROW = new ParameterizedRowMapper<Object[]>()
  {
    public Object[] mapRow(ResultSet rs, int rowNum) throws SQLException
    {
      // Each row becomes an array of user id, group id and permission; one of the two ids is
      // expected to be null, depending on which column the entry was written to.
      return new Object[] {rs.getBigDecimal(1), rs.getBigDecimal(2), TWPermission.fromCode(rs.getString(3))};
    }
  };

  private SimpleJdbcTemplate getJdbc()
  {
    return (SimpleJdbcTemplate) Registry.getInstance().getObject(PsRegistryConstants.JDBC_TEMPLATE);
  }

  /** The object and the principal's column and id, as the statements below bind them. */
  private static Object[] key(ID<?> id, TWPrincipal principal)
  {
    // The order matters: object id first, then principal id, matching the placeholders in every
    // statement that is given this array.
    return new Object[] {ID.toExternalString(id), ID.getBigDecimal(principal.getId())};
  }

  private static String column(TWPrincipal principal)
  {
    // Any principal that is not a UserPrincipal is stored and looked up in the group column.
    return principal instanceof UserPrincipal ? "USER_ID" : "GROUP_ID";
  }

  private List<TWPermission> getPrincipalPermissions(ID<?> id, TWPrincipal principal)
  {
    List<TWPermission> permissions = CollectionsFactory.newArrayList();
    // Uses the same row mapper as getAclEntries but keeps only the permission element, so the list
    // can be empty when the principal has no rows.
    for (Object[] row : getJdbc().query(SELECT + " and " + column(principal) + " = ?", ROW, key(id, principal)))
      permissions.add((TWPermission) row[2]);
    return permissions;
  }

  @TransactionType(propagation=Propagation.REQUIRED)
  public boolean addPermission(ID<?> id, TWPrincipal principal, TWPermission permission) throws AlraNoException
  {
    // The read before the insert is what keeps at most one row for each object, principal and
    // permission, as long as all inserts go through here.
    if (getPrincipalPermissions(id, principal).contains(permission))
      return false;
    getJdbc().update("insert into LSW_ACL_ENTRY (OBJECT_ID, " + column(principal) + ", PERMISSION) values (?, ?, ?)",
      ID.toExternalString(id), ID.getBigDecimal(principal.getId()), permission.getCode());
    return true;
  }

  /** Leaves the principal the one permission given. */
  @TransactionType(propagation=Propagation.REQUIRED)
  public boolean changePermission(ID<?> id, TWPrincipal principal, TWPermission permission) throws AlraNoException
  {
    List<TWPermission> held = getPrincipalPermissions(id, principal);
    // Returns false only when the principal already holds exactly this one permission. Otherwise,
    // for example when it holds READ and WRITE and WRITE is asked for, both rows are deleted and
    // WRITE is inserted again, which returns true because the fresh read in addPermission now
    // finds nothing.
    if (held.size() == 1 && held.contains(permission))
      return false;
    deleteAllPermissions(id, principal);
    return addPermission(id, principal, permission);
  }

  @TransactionType(propagation=Propagation.REQUIRED)
  public boolean deletePermission(ID<?> id, TWPrincipal principal, TWPermission permission) throws AlraNoException
  {
    Object[] key = key(id, principal);
    // The result is true when at least one row matched, and false when the principal did not hold
    // that permission.
    return getJdbc().update("delete from LSW_ACL_ENTRY where OBJECT_ID = ? and " + column(principal) + " = ? and PERMISSION = ?",
      key[0], key[1], permission.getCode()) > 0;
  }

  @TransactionType(propagation=Propagation.REQUIRED)
  public void deleteAllPermissions(ID<?> id) throws AlraNoException
  {
    getJdbc().update("delete from LSW_ACL_ENTRY where OBJECT_ID = ?", ID.toExternalString(id));
  }

  @TransactionType(propagation=Propagation.REQUIRED)
  public void deleteAllPermissions(ID<?> id, TWPrincipal principal) throws AlraNoException
  {
    getJdbc().update("delete from LSW_ACL_ENTRY where OBJECT_ID = ? and " + column(principal) + " = ?", key(id, principal));
  }

  /** One entry for each user and group that holds permissions on the object. */
  @TransactionType(propagation=Propagation.SUPPORTS)
  public List<TWAclEntry> getAclEntries(ID<?> id) throws AlraNoException
  {
    Map<Object, TWAclEntry> entries = CollectionsFactory.newLinkedHashMap();
    for (Object[] row : getJdbc().query(SELECT, ROW, ID.toExternalString(id)))
    {
      // The prefix keeps a user and a group with the same numeric id apart, so user 5 and group 5
      // give the keys U5 and G5 and end up as separate entries.
      Object principal = row[0] != null ? "U" + row[0] : "G" + row[1];
      TWAclEntry entry = entries.get(principal);
      if (entry == null)
      {
        // Both ids are passed as read, so each entry carries the one id its rows came from; the
        // LinkedHashMap keeps principals in the order the query first returned them.
        entry = new TWAclEntry(ID.get(POType.User, (BigDecimal) row[0]), ID.get(POType.UserGroup, (BigDecimal) row[1]));
        entries.put(principal, entry);
      }
      entry.permissions().add((TWPermission) row[2]);
    }
    return CollectionsFactory.newArrayList(entries.values());
  }

  /** The permissions the current user holds on the object; none outside a bean call. */
  @TransactionType(propagation=Propagation.SUPPORTS)
  public Set<TWPermission> getPermissions(ID<?> id) throws AlraNoException
  {
    Set<TWPermission> permissions = CollectionsFactory.newHashSet();
    // The caller's identity comes from the registry's security context, not from a parameter, so
    // two callers can see different results for the same object.
    ID<POType.User> userId = ((SecurityContext) Registry.getInstance().getObject(RegistryConstants.SECURITY_CONTEXT)).getCurrentUserId();
    if (userId == null)
      return permissions;
    Set<ID<POType.UserGroup>> groupIds = CollectionsFactory.newHashSet();
    // Only the group id of each membership pair is used; the Boolean flag plays no part in the
    // check.
    for (Pair<ID<POType.UserGroup>, Boolean> membership : GroupCore.getUserGroupMembershipIds(userId))
      groupIds.add(membership.getFirst());
    for (TWAclEntry entry : getAclEntries(id))
    {
      if (userId.equals(entry.getUserId()) || groupIds.contains(entry.getGroupId()))
        permissions.addAll(entry.permissions());
    }
    // The permissions nest: administration holds the others, write holds read (the creator of a
    // process app is granted administration alone).
    if (permissions.contains(TWPermission.ADMINISTRATION))
      Collections.addAll(permissions, TWPermission.WRITE, TWPermission.UPDATE, TWPermission.READ);
    // Runs after the administration step, so administration alone yields all four permissions, and
    // WRITE alone yields WRITE and READ; UPDATE alone adds nothing.
    if (permissions.contains(TWPermission.WRITE))
      permissions.add(TWPermission.READ);
    return permissions;
  }

  @TransactionType(propagation=Propagation.SUPPORTS)
  public boolean checkPermission(ID<?> id, TWPermission permission) throws AlraNoException
  {
    // Because the check uses the widened set, asking for READ succeeds for a user who holds only
    // WRITE or ADMINISTRATION.
    return getPermissions(id).contains(permission);
  }
}
