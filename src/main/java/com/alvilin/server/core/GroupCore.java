/*
 * Static helpers resolve user groups by name or id through GroupInfoCache, creating a group on
 * demand when a matching role exists, and read membership through DAOs and a JDBC template fetched
 * from Registry on each call. Membership writes go through UserGroupMemberDAO and reset the whole
 * "GroupMembers" cache when the DAO returns true. getGroups reconciles the role list from
 * UserOrgModule with security groups stored in the database, flagging rows deleted or undeleted
 * before filtering the result. The cache manager and portal configuration are static fields read
 * once at class load.
 */
package com.alvilin.server.core;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.UserGroupFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.PortalConfig;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.PsRegistryConstants;
import com.alvilin.server.core.cache.GroupInfoCache;
import com.alvilin.server.core.cache.GroupMemberCache;
import com.alvilin.server.core.cache.ServerCacheManager;
import com.alvilin.server.ejb.persistence.Filter;
import com.alvilin.server.ejb.persistence.FindByGroupNameFilter;
import com.alvilin.server.ejb.persistence.dao.GroupGroupMemberDAO;
import com.alvilin.server.ejb.persistence.dao.UserGroupDAO;
import com.alvilin.server.ejb.persistence.dao.UserGroupMemberDAO;
import com.alvilin.server.ejb.security.RegularGroupsFilter;
import com.alvilin.userorg.UserOrgModule;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.jdbc.core.simple.ParameterizedRowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * this class returns userGroup info
 */
public final class GroupCore
{
  /**
   * Created with the resource bundle "WLEPIIMessages", so message strings such as
   * SERVER_CREATE_NEW_GROUPID are keys looked up in that bundle.
   */
  private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER,"WLEPIIMessages");

  private static final String CLASS_NAME = GroupCore.class.getName();
  
  /**
   * Resolved once during class initialization, so Registry must already hold the server cache
   * manager when GroupCore is first loaded.
   */
  private static ServerCacheManager cacheManager =
    (ServerCacheManager)Registry.getInstance().getObject(PsRegistryConstants.SERVER_CACHE_MANAGER);
  
  /**
   * Read at class load and used for the configured SQL in getUsersDirectRolesGroupsAndChildRoles.
   */
  public static final PortalConfig portalConfig = TWConfiguration.getInstance().getServer().getPortal();

  /**
   * With skipCheck false, a missing group is created only when UserOrgModule reports a role of
   * that name; otherwise null is returned.
   */
  public static UserGroup getOrCreateGroup(String groupName)
    throws AlraNoException
  {
    return getOrCreateGroup(groupName,false);
  }
  
  /**
   * Lookup order is the info cache, then the factory by name, then creation. Example: "Managers"
   * absent from cache and database, with no such role and skipCheck false, returns null; with
   * skipCheck true a type 0 group named "Managers" is saved and cached.
   */
  public static UserGroup getOrCreateGroup(String groupName, boolean skipCheck)
    throws AlraNoException
  {
    UserGroup group = GroupInfoCache.getInstance().getCacheData(groupName);
    if (group == null)
    {
      group = (UserGroup)UserGroupFactory.getInstance().findByName(groupName);
      if (group == null && (skipCheck || UserOrgModule.getInstance().roleExists(groupName)))
      {
        group = new UserGroup();
        group.setName(groupName);
        // Groups created here always get type 0. Callers such as getAllAlranoUsernameInGroup
        // treat type 0 as a group with no members to list.
        group.setGroupType(0);
        // The description comes from the role of the same name, even when skipCheck bypassed the
        // role existence check.
        group.setDescription(UserOrgModule.getInstance().getRoleDescription(groupName));
        group.setDisplayName(groupName);
        try
        {
          UserGroupFactory.getInstance().save(group);
          if (logger.isLoggable(Level.INFO))
            logger.log(Level.INFO,"SERVER_CREATE_NEW_GROUPID", new Object[]{group.getId(),groupName});
          
          // The group is cached only after save succeeds, so a failed save leaves no cache entry
          // for this name.
          GroupInfoCache.getInstance().addCacheData(group);
        }
        catch(DataIntegrityViolationException e)
        {
          // someone else has created the row already
          // check to see if was created in another VM
          group = GroupInfoCache.getInstance().getCacheData(groupName);
          // If the cache still has no group of this name, the integrity error is wrapped and
          // rethrown rather than returning null.
          if (group == null)
            throw AlraNoException.asAlraNoException(e);
        }
      }
    }
    return group;
  }
  
  /**
   * Wraps the raw number in a typed UserGroup id and delegates.
   */
  public static UserGroup getGroup(BigDecimal groupId) {
    return getGroup(ID.get(POType.UserGroup, groupId));
  }

  public static UserGroup getGroup(ID<POType.UserGroup> groupId)
  {
    // A null id or one whose long value is zero or negative gives null without touching the cache;
    // longValue truncates, so 0.5 becomes 0 and also gives null.
    if(groupId != null && ID.getBigDecimal(groupId).longValue() > 0)
      return GroupInfoCache.getInstance().getCacheData(groupId);

    return null;
  }
  
  // resetCache on the group info cache
  public static void resetCache(ID<POType.UserGroup> groupId, String groupName)
  {
    // The cache is read both by id and by name, so both keys are dropped to avoid leaving a stale
    // entry reachable through the other key.
    GroupInfoCache.getInstance().resetCache(groupId);
    GroupInfoCache.getInstance().resetCache(groupName);
  }
  
  public static void resetCache()
  {
    // Resets the entire group info cache through the manager by cache name, unlike the overload
    // that evicts one group.
    cacheManager.doReset(GroupInfoCache.getInstance().getName());
  }

  /**
   * Replaces the user's group memberships with gids; the whole "GroupMembers" cache is reset, not
   * one entry, and only when the DAO returns true.
   */
  public static void setUserGroupMembership(ID<POType.User> userId, Collection<ID<POType.UserGroup>> gids) {
    UserGroupMemberDAO dao = (UserGroupMemberDAO) Registry.getInstance().getObject(PsRegistryConstants.DAO_USER_GROUP_MEMBER);
    if(dao.setUserGroupMembership(userId, gids))
      cacheManager.doReset("GroupMembers");
  }

  /**
   * Same pattern from the group side: replaces the group's user members and resets "GroupMembers"
   * only when the DAO returns true.
   */
  public static void setGroupMembers(ID<POType.UserGroup> groupId, Collection<ID<POType.User>> userIds) {
    UserGroupMemberDAO dao = (UserGroupMemberDAO) Registry.getInstance().getObject(PsRegistryConstants.DAO_USER_GROUP_MEMBER);
    if(dao.setGroupMembers(groupId, userIds))
      cacheManager.doReset("GroupMembers");
  }
  
  /** names of groups of type 1,2,3,4
  */
  public static List<String> getOtherGroupNames()
    throws AlraNoException
  {
    SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(PsRegistryConstants.JDBC_TEMPLATE);
    // The four types are bound as parameters, so groups of type 0 or any other type are left out;
    // the mapper reads column 1 as a string.
    return jdbc.query("select group_name from lsw_usr_grp_xref where group_type in (?,?,?,?)", RowMappers.stringExtractor(1), 1, 2, 3, 4);
  }
  
  
  // get only the security groups from the database
  private static List<String> getSecurityGroups(int deleted)
          throws AlraNoException
  {
      UserGroupDAO dao = (UserGroupDAO) Registry.getInstance().getObject(PsRegistryConstants.DAO_USER_GROUP);
      // The flag is passed straight to the DAO; getGroups passes 0 for rows not deleted and 1 for
      // deleted rows.
      return dao.listSecurityGroups(deleted);
  }

  public static List<Pair<String, Boolean>> getAllAlranoUsernameInGroup(String groupName)
    throws AlraNoException
  {
    // May create the group as a side effect when a role of this name exists.
    UserGroup group = GroupCore.getOrCreateGroup(groupName);

    // A null type or type 0 yields an empty list without querying members.
    if (group == null || group.getGroupType()==null || group.getGroupType() == 0)
      return CollectionsFactory.newArrayList();

    List<Pair<ID<POType.User>, Boolean>> participants = getAllUsersMembersInGroup(group.getGroupId());

    List<Pair<String, Boolean>> names = CollectionsFactory.newArrayList();
    for (Pair<ID<POType.User>, Boolean> userPair : participants) {
      ID<POType.User> userId = userPair.getFirst();
      String name = UserCore.getUsername(userId);
      Pair<String, Boolean> pair = Pair.create(name, userPair.getSecond());
      // Drops repeated pairs while keeping first-seen order. Example: two user ids that map to the
      // same name with the same flag collapse into one entry, while the same name with different
      // flags gives two entries.
      if (!names.contains(pair)) {
        names.add(pair);
      }
    }

    return names;

  }

  /**
   * Mirrors getAllAlranoUsernameInGroup for nested groups; names come from getGroupName, which
   * returns null for an id not found in the cache, so a pair with a null name can appear.
   */
  public static List<Pair<String, Boolean>> getAllGroupsInGroup(String groupName) throws AlraNoException
  {
    UserGroup group = GroupCore.getOrCreateGroup(groupName);

    if (group == null || group.getGroupType()==null || group.getGroupType() == 0)
      return CollectionsFactory.newArrayList();

    List<Pair<ID<POType.UserGroup>, Boolean>> membersGroups = getAllGroupMembersInGroup(group.getGroupId());

    List<Pair<String, Boolean>> names = CollectionsFactory.newArrayList();
    for (Pair<ID<POType.UserGroup>, Boolean> groupPair : membersGroups) {
      ID<POType.UserGroup> groupId = groupPair.getFirst();
      String name = GroupCore.getGroupName(groupId);
      Pair<String, Boolean> pair = Pair.create(name, groupPair.getSecond());
      if (!names.contains(pair)) {
        names.add(pair);
      }
    }


    return names;
  }

  public static List<UserGroup> getManagedTeamRoles(ID<POType.UserGroup> parentGroupId) throws AlraNoException
  {
    SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(PsRegistryConstants.JDBC_TEMPLATE);
    // Selects groups whose parent_group_id is the given id, then resolves each through the info
    // cache.
    List<ID<POType.UserGroup>> managedTeamRoleIds =  jdbc.query("select g.group_id from " +
        "lsw_usr_grp_xref g where g.parent_group_id = ?",
        RowMappers.typedIdExtractor(POType.UserGroup, 1),
        ID.getBigDecimal(parentGroupId));

    List<UserGroup> managedTeamRoles = CollectionsFactory.newArrayList();
    for(ID<POType.UserGroup> groupId : managedTeamRoleIds) {
      // getGroup can return null, and such a null is added to the list as is.
      managedTeamRoles.add(getGroup(groupId));
    }

    return managedTeamRoles;
  }

  private static List<Pair<ID<POType.User>, Boolean>> getAllUsersMembersInGroup(ID<POType.UserGroup> groupId)
    throws AlraNoException
  {
    // A null id returns an empty list instead of calling the DAO.
    if (groupId != null)
    {
      return ((UserGroupMemberDAO) Registry.getInstance().getObject(PsRegistryConstants.DAO_USER_GROUP_MEMBER)).findAllAlranoMembers(groupId);
    }

    return CollectionsFactory.newArrayList();
  }

  private static List<Pair<ID<POType.UserGroup>, Boolean>> getAllGroupMembersInGroup(ID<POType.UserGroup> groupId)
    throws AlraNoException
  {
    if (groupId != null)
    {
      return ((GroupGroupMemberDAO) Registry.getInstance().getObject(PsRegistryConstants.DAO_GROUP_GROUP_MEMBER)).getAllMembers(groupId);
    }

    return CollectionsFactory.newArrayList();
  }

  public static List<Pair<String, Boolean>> getUserAlranoGroupMemberships(String userName)
      throws AlraNoException
  {
    // The user id comes from the info object returned by UserCore for this name.
    ID<POType.User> userId = UserCore.getOrCreateUserInfoObject(userName).getUserId();
    List<Pair<ID<POType.UserGroup>, Boolean>> groupIds = getUserGroupMembershipIds(userId);
    List<Pair<String, Boolean>> groups = CollectionsFactory.newArrayList(groupIds.size());
    for (Pair<ID<POType.UserGroup>, Boolean> entry : groupIds)
    {
      UserGroup userGroup = GroupCore.getGroup(entry.getFirst());
      // Keeps groups whose type is null or non-zero; getAllAlranoUsernameInGroup instead treats a
      // null type like type 0.
      if(userGroup.getGroupType() == null || userGroup.getGroupType() != 0)
        groups.add(Pair.create(userGroup.getGroupName(), entry.getSecond()));
    }
    
    return groups;
  }
  
  public static List<Pair<ID<POType.UserGroup>, Boolean>> getUserGroupMembershipIds(ID<POType.User> userId) throws AlraNoException
  {
    // A null user gives an empty list without a DAO lookup; the security-group variant below
    // follows the same rule.
    if (userId == null)
      return CollectionsFactory.newArrayList();
        
    return ((UserGroupMemberDAO) Registry.getInstance().getObject(PsRegistryConstants.DAO_USER_GROUP_MEMBER)).findAllGroups(userId);
  }

  public static List<Pair<ID<POType.UserGroup>, Boolean>> getUserSecurityGroupMembershipIds(ID<POType.User> userId)
      throws AlraNoException
  {
    if (userId == null)
      return CollectionsFactory.newArrayList();

    return ((UserGroupMemberDAO) Registry.getInstance().getObject(PsRegistryConstants.DAO_USER_GROUP_MEMBER)).findAllSecurityGroups(userId);
  }

  
  /*
   * This method does not use the group member cache
   */
  public static List<UserGroup> getUserGroupMemberships(ID<POType.User> userId) throws AlraNoException
  {
    List<Pair<ID<POType.UserGroup>, Boolean>> groupIds = getUserGroupMembershipIds(userId);
    List<UserGroup> groups = CollectionsFactory.newArrayList(groupIds.size());
    for (Pair<ID<POType.UserGroup>, Boolean> groupId : groupIds)
    {
      // Each id is resolved through the info cache, so a null appears wherever getGroup finds no
      // group.
      groups.add(GroupCore.getGroup(groupId.getFirst()));
    }
    return groups;
  }

  public static List<UserGroup> getUsersDirectRolesGroupsAndChildRoles(ID<POType.User> userId)
    throws AlraNoException
  {
    SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(PsRegistryConstants.JDBC_TEMPLATE);
    // The SQL text comes from portal configuration and receives the user id twice, once for each
    // bound argument; each row's first column is mapped to a cached group.
    List<UserGroup> groups = jdbc.query(portalConfig.getSelectUserRolesAndChildRoles(), new ParameterizedRowMapper<UserGroup>()
    {
      @Override
      public UserGroup mapRow(ResultSet rs, int row) throws SQLException {
        ID<POType.UserGroup> groupId = ID.get(POType.UserGroup, rs.getBigDecimal(1));
        return GroupCore.getGroup(groupId);
      }
    }, ID.getBigDecimal(userId), ID.getBigDecimal(userId));
    return groups;
  }

  /*
   * This method does not use the group member cache
   */
  public static List<UserGroup> getUserSecurityGroupMemberships(ID<POType.User> userId) throws AlraNoException
  {
    List<Pair<ID<POType.UserGroup>, Boolean>> groupIds = getUserSecurityGroupMembershipIds(userId);
    List<UserGroup> groups = CollectionsFactory.newArrayList(groupIds.size());
    for (Pair<ID<POType.UserGroup>, Boolean> groupId : groupIds)
    {
      groups.add(GroupCore.getGroup(groupId.getFirst()));
    }
    return groups;
  }  
  
  /**
   * The four public wrappers below differ only in the kind key ("user", "group", "directUser",
   * "directGroup") passed to accessGroupMemberCache.
   */
  public static List<BigDecimal> getGroupMemberIds(BigDecimal groupId)
  {
    return accessGroupMemberCache(groupId,"user");
  }
  
  public static List<BigDecimal> getAllGroupGroupMemberIds(ID<POType.UserGroup> groupId) {
    return accessGroupMemberCache(ID.getBigDecimal(groupId),"group");
  }

  public static List<BigDecimal> getDirectUserGroupMemberIds(ID<POType.UserGroup> groupId){
    return accessGroupMemberCache(ID.getBigDecimal(groupId),"directUser");
  }

  public static List<BigDecimal> getDirectGroupGroupMemberIds(ID<POType.UserGroup> groupId){
    return accessGroupMemberCache(ID.getBigDecimal(groupId),"directGroup");
  }
  
  /**
   * The member cache is keyed by group name and holds one id list per kind: "user", "group",
   * "directUser" and "directGroup". An unknown or non-positive group id gives a new empty list. A
   * kind missing from the cached map gives null.
   */
  private static List<BigDecimal> accessGroupMemberCache(BigDecimal id, String type)
  {
    // The group is looked up by id first because the member cache is keyed by group name.
    UserGroup userGroup = GroupCore.getGroup(id);
    if (userGroup != null)
    {
      Map<String, List<BigDecimal>> allMembers = GroupMemberCache.getInstance().getCacheData(userGroup.getName());
      return allMembers.get(type);  
       
    }
    
    return CollectionsFactory.newArrayList();
  }
  
  /**
   * Converts the typed id and uses the "user" kind.
   */
  public static List<BigDecimal> getGroupMemberIds(ID<POType.UserGroup> groupId)
  {
    return getGroupMemberIds(ID.getBigDecimal(groupId));
  }
  
  public static String getGroupName(ID<POType.UserGroup> groupId)
  {
    // Null when no group is found for the id, including null and non-positive ids.
    UserGroup userGroup = GroupCore.getGroup(groupId);
    if (userGroup!=null)
      return userGroup.getName();

    return null;
  }
  
  /**
   * Returns the Group Display name for a given GroupID, returns "Unknown" if the group
   * is not found.
   */
  public static String getDisplayGroupName(ID<POType.UserGroup> groupId)
  {
    UserGroup group = getGroup(groupId);
    if (group != null)
    {
      return group.getDisplayName();
    }
    else
    {
      return "Unknown";
    }  
  }
  
/*
* This method does the following:
* 1. Fetch all roles
* 2. Get or create a group for each role, and filter out the security groups which exist in (1)
* 3. Mark the remaining security groups as deleted
* 4. Mark deleted security groups found in (1) as undeleted
*/
  public static List<UserGroup> getAllGroups()
    throws AlraNoException
  {
    // A null filter leaves the reconciled list unfiltered.
    return getGroups(null);
  }
  /**
   * Reconciliation runs in full before filtering, so status updates cover every role whatever
   * filter is given.
   */
  public static List<UserGroup> getGroups(Filter filter)
    throws AlraNoException
  {
    List<UserGroup> groups = CollectionsFactory.newArrayList();
    // 1. fetch roles
    List<String> names = UserOrgModule.getInstance().getAllRoles();
    // Flag 0 asks for security groups not marked deleted.
    List<String> securityGroupNames = GroupCore.getSecurityGroups(0); //the ones that are not deleted     

    // Copied into a set so names found among the roles can be removed; what remains are active
    // security groups with no matching role.
    Set<String> securityGroups = CollectionsFactory.newHashSet();
    securityGroups.addAll(securityGroupNames);
   
    // Every deleted name starts at 0 and is raised to 1 below when it is also a role. Example:
    // deleted groups A and B with roles containing only B give {A=0, B=1}.
    Map<String, Integer> deletedSecurityGroups = getSecurityGroupsMap(1); //the ones that are deleted

    for (String name : names)
    {  // 2. filter out those groups from (1) which exist in database
      if (securityGroups.contains(name))
      {
        securityGroups.remove(name);
      }
      if (deletedSecurityGroups.containsKey(name))
      {
       deletedSecurityGroups.put(name, 1);
      }
      
      // Uses the role check, so a null result is logged and the name skipped rather than failing
      // the whole listing.
      UserGroup group = getOrCreateGroup(name);
      if (group != null)
        groups.add(group);
      else
        logger.warning("Group Entry with name ='" + name + "' has a problem. Ignoring this entry");
    }
    
    //3. Mark security groups which are not among the roles as deleted
    GroupCore.markDeleted(securityGroups);
    
    //4. Mark deleted security groups as undeleted if found among the roles
    GroupCore.markUndeleted(deletedSecurityGroups);
    
    
    // RegularGroupsFilter keeps groups accepted by UserGroupUnaryPredicate, FindByGroupNameFilter
    // keeps names matched against its pattern, and any other filter leaves the list as is.
    if((Object) filter instanceof RegularGroupsFilter)
      CollectionsFactory.filterCollectionInPlace(groups,new UserGroupUnaryPredicate());
    else if((Object) filter instanceof FindByGroupNameFilter)
    {
      String pattern = ((FindByGroupNameFilter)(Object)filter).getGroupName();
      CollectionsFactory.filterCollectionInPlace(groups,new GroupNameUnaryPredicate(pattern));
    }
    
    return groups;
  }
  
  private static void markUndeleted(Map<String, Integer> deletedSecurityGroups)
  {   
    UserGroupDAO dao = (UserGroupDAO) Registry.getInstance().getObject(PsRegistryConstants.DAO_USER_GROUP);
    // Passes the whole map, including entries still at 0, for the DAO to act on.
    dao.updateGroupStatusUnDeleted(deletedSecurityGroups);   
  }

  private static void markDeleted(Set<String> securityGroups)
  { 
    UserGroupDAO dao = (UserGroupDAO) Registry.getInstance().getObject(PsRegistryConstants.DAO_USER_GROUP);
    // Receives only the security group names left over after removing every role name.
    dao.updateGroupStatusDeleted(securityGroups);   
  }
  
  private static Map<String, Integer> getSecurityGroupsMap(int deleted)
  throws AlraNoException 
  {
	// Builds a name-to-0 map from the security groups with the given deleted flag; getGroups sets
	// an entry to 1 when the name is also a role.
	List<String> deletedSecurityGroupNames = GroupCore.getSecurityGroups(deleted);
	
	Map<String, Integer> securityGrpsMap = new HashMap<String,Integer>();
	for(String name : deletedSecurityGroupNames)
	{
	  securityGrpsMap.put(name, 0);
	}
	return securityGrpsMap;
  }
  
  /**
   * Does a user group with the specified name exist?
   */
  public static boolean userGroupExists(String groupName)
  {
    SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(PsRegistryConstants.JDBC_TEMPLATE);
    // Counts rows in the table directly, bypassing the info cache and never creating a group,
    // unlike getOrCreateGroup.
    int count= jdbc.queryForInt("select count(*) from lsw_usr_grp_xref where group_name = ?", 
      groupName);

    return count > 0;
  }

  public static List<ID<POType.UserGroup>> getAllContainerRoles(ID<POType.UserGroup> group)
    throws AlraNoException
  {
    GroupGroupMemberDAO dao = (GroupGroupMemberDAO) Registry.getInstance().getObject(PsRegistryConstants.DAO_GROUP_GROUP_MEMBER);
    // Returns the ids the DAO reports as ascendants of the given group.
    return dao.getAllAscendant(group);
  }
}
