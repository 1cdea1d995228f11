/*
 * Manages internal groups, which are groups of type 3. Creating and updating save the group
 * through UserGroupFactory and then refresh GroupInfoCache, while deleting first checks that the
 * stored group really is type 3. Membership changes go through DAOs fetched from Registry on each
 * call, after which the shared "GroupMembers" cache region is reset. Each membership method has an
 * overload with a doCacheReset flag, so a caller can make several changes and reset the cache only
 * once. Every method runs in the caller's transaction or opens a new one.
 */
package com.alvilin.server.ejb.security;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.delegate.InternalGroupsDelegate;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.UserGroupFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.CoreBean;
import com.alvilin.server.PsRegistryConstants;
import com.alvilin.server.core.GroupCore;
import com.alvilin.server.core.cache.GroupInfoCache;
import com.alvilin.server.core.cache.ServerCacheManager;
import com.alvilin.server.ejb.persistence.dao.GroupGroupMemberDAO;
import com.alvilin.server.ejb.persistence.dao.UserGroupMemberDAO;
import com.alvilin.utility.spring.TransactionType;

import java.util.Collection;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;

@CoreBean(
  ejbImplClassName="com.alvilin.server.ejb.security.InternalGroupsBean"
)
public class InternalGroupsCore implements InternalGroupsDelegate
{
  /**
   * Looked up once when the class loads and shared by all instances. Membership methods clear its
   * "GroupMembers" region so that later reads do not return membership from before an insert or
   * delete.
   */
  private static ServerCacheManager cacheManager = (ServerCacheManager)Registry.getInstance().getObject(PsRegistryConstants.SERVER_CACHE_MANAGER);

  @TransactionType(propagation=Propagation.REQUIRED)
  public UserGroup createInternalGroup(UserGroup group)
    throws AlraNoException
  {
    // A missing display name defaults to the group name, so a group created without one still
    // shows a label.
    if (group.getDisplayName() == null)
      group.setDisplayName(group.getGroupName());
    // Type 3 marks the group as internal, and deleteInternalGroup refuses any group without it.
    group.setGroupType(Integer.valueOf(3));

    UserGroupFactory.getInstance().save(group);
    GroupInfoCache.getInstance().addCacheData(group);

    return group;
  }

  @TransactionType(propagation=Propagation.REQUIRED)
  public UserGroup updateInternalGroup(UserGroup group)
    throws AlraNoException
  {
    // The group is saved as given, with no default display name and no forced type, and the cache
    // is refreshed so lookups see the saved fields.
    UserGroupFactory.getInstance().save(group);
    GroupInfoCache.getInstance().addCacheData(group);

    return group;
  }

  @TransactionType(propagation=Propagation.REQUIRED)
  public void deleteInternalGroup(ID<POType.UserGroup> groupId)
    throws AlraNoException
  {
    // The stored type is checked before anything is removed. A type 2 group, as
    // createTemporaryGroup makes, fails here with an AlraNoException that names the group.
    UserGroup group = UserGroupFactory.getInstance().findByPrimaryKey(groupId);

    if(group.getGroupType().intValue() != 3)
      throw new AlraNoException("Cannot delete group '" + group.getGroupName() + "' because it is not an internal group");
    else
    {
      // The row is removed first, then both the group's own cache entries and the membership
      // region are cleared, so neither still reflects the deleted group.
      UserGroupFactory.getInstance().remove(groupId);
      GroupCore.resetCache(group.getId(), group.getName());
      cacheManager.doReset("GroupMembers");
    }
  }

  @TransactionType(propagation=Propagation.REQUIRED)
  public void addUserToInternalGroup(ID<POType.User> userId, ID<POType.UserGroup> internalGroupId) throws AlraNoException {
    // Passes true, so a single call resets the membership cache at once.
    addUserToInternalGroup(userId, internalGroupId, true);
  }

  /**
   * With doCacheReset false the insert is not followed by a reset, and cached membership stays as
   * it was until the caller resets it.
   */
  @TransactionType(propagation=Propagation.REQUIRED)
  public void addUserToInternalGroup(ID<POType.User> userId, ID<POType.UserGroup> internalGroupId, boolean doCacheReset) throws AlraNoException
  {
    UserGroupMemberDAO dao = (UserGroupMemberDAO)Registry.getInstance().getObject(PsRegistryConstants.DAO_USER_GROUP_MEMBER);
    dao.insert(userId, internalGroupId);

    if(doCacheReset)
      cacheManager.doReset("GroupMembers");
  }

  @TransactionType(propagation=Propagation.REQUIRED)
  public void removeUserFromInternalGroup(ID<POType.User> userId, ID<POType.UserGroup> internalGroupId)
    throws AlraNoException
  {
    // Passes true, so the removal shows up in cached membership right away.
    removeUserFromInternalGroup(userId, internalGroupId, true);
  }

  @TransactionType(propagation=Propagation.REQUIRED)
  public void removeUserFromInternalGroup(ID<POType.User> userId, ID<POType.UserGroup> internalGroupId, boolean doCacheReset)
    throws AlraNoException
  {
    UserGroupMemberDAO dao = (UserGroupMemberDAO)Registry.getInstance().getObject(PsRegistryConstants.DAO_USER_GROUP_MEMBER);
    dao.deleteUserFromGroup(userId, internalGroupId);

    if (doCacheReset)
      cacheManager.doReset("GroupMembers");
  }

  @TransactionType(propagation=Propagation.REQUIRED)
  public void setUserMembersForInternalGroup(Collection<ID<POType.User>> userIds, ID<POType.UserGroup> internalGroupId)
    throws AlraNoException
  {
    // The whole user list is replaced through GroupCore. This method does not reset "GroupMembers"
    // itself, unlike the add and remove methods.
    GroupCore.setGroupMembers(internalGroupId, userIds);
  }

  @TransactionType(propagation=Propagation.REQUIRED)
  public void addGroupToInternalGroup(ID<POType.UserGroup> groupId, ID<POType.UserGroup> internalGroupId)
    throws AlraNoException
  {
    addGroupToInternalGroup(groupId, internalGroupId, true);
  }

  @TransactionType(propagation=Propagation.REQUIRED)
  public void addGroupToInternalGroup(ID<POType.UserGroup> groupId, ID<POType.UserGroup> internalGroupId, boolean doCacheReset)
    throws AlraNoException
  {
    // The DAO takes the member first and the parent second, so groupId becomes nested inside
    // internalGroupId.
    GroupGroupMemberDAO dao = (GroupGroupMemberDAO)Registry.getInstance().getObject(PsRegistryConstants.DAO_GROUP_GROUP_MEMBER);
    dao.insert(groupId, internalGroupId);

    if(doCacheReset)
      cacheManager.doReset("GroupMembers");
  }

  @TransactionType(propagation=Propagation.REQUIRED)
  public void removeGroupFromInternalGroup(ID<POType.UserGroup> groupId, ID<POType.UserGroup> internalGroupId)
    throws AlraNoException
  {
    removeGroupFromInternalGroup(groupId, internalGroupId, true);
  }

  @TransactionType(propagation=Propagation.REQUIRED)
  public void removeGroupFromInternalGroup(ID<POType.UserGroup> groupId, ID<POType.UserGroup> internalGroupId, boolean doCacheReset)
    throws AlraNoException
  {
    GroupGroupMemberDAO dao = (GroupGroupMemberDAO)Registry.getInstance().getObject(PsRegistryConstants.DAO_GROUP_GROUP_MEMBER);
    // Uses the same member-then-parent order as the insert, so the arguments must match the ones
    // used when the membership was added.
    dao.delete(groupId, internalGroupId);

    if (doCacheReset)
      cacheManager.doReset("GroupMembers");
  }

  @TransactionType(propagation=Propagation.REQUIRED)
  public void setGroupMembersForInternalGroup(Collection<ID<POType.UserGroup>> groupIds, ID<POType.UserGroup> internalGroupId) throws AlraNoException
  {
    throw new UnsupportedOperationException();
  }

@TransactionType(propagation=Propagation.REQUIRED)
  public void addGroupsToInternalGroups(List<Pair<ID<POType.UserGroup>, ID<POType.UserGroup>>> memberParentPairs)
      throws AlraNoException
  {
    // Inserts one membership at a time, then resets the membership cache once.
    GroupGroupMemberDAO dao = (GroupGroupMemberDAO)Registry.getInstance().getObject(PsRegistryConstants.DAO_GROUP_GROUP_MEMBER);
    
    // In each pair getFirst is the member group and getSecond the parent. An empty list inserts
    // nothing but still resets the cache.
    for (Pair<ID<POType.UserGroup>, ID<POType.UserGroup>> entry : memberParentPairs) {
      dao.insert(entry.getFirst(), entry.getSecond());
    }
    
    cacheManager.doReset("GroupMembers");
  }
}
