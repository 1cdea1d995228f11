/*
 * Answers role-hierarchy questions about users, groups and tasks by walking chains of parent group
 * ids, loading one group at a time through GroupCore. Chain walks are bounded by MAX_ROLES_DEEP
 * steps or, in isUserMemberOrManagerOfTaskRole, by a set of visited ids. A cyclic chain therefore
 * stops the walk with false and a warning unless a match is found first. Many checks skip the
 * groups in OBLIGATORY_USER_GROUPS, so shared membership in them does not count as a role
 * relation. Current-user variants get the user id or memberships from the security delegate and
 * forward to the explicit-user methods.
 */
package com.alvilin.server.core;

import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class TaskRoleUtil
{

   private static final Logger log = Logger.getLogger(TaskRoleUtil.class);

   /**
    * Maximum number of parent steps a walk takes before it treats the chain as cyclic and gives up
    * with false.
    */
   static final int MAX_ROLES_DEEP = 100;

   /**
    * Names that isObligatoryGroup matches exactly and case-sensitively.
    */
   static final String[] OBLIGATORY_USER_GROUPS =
   { "TWSecurityProviderUsers", "tw_allusers", };

   public static boolean isEqualsRoles(UserGroup role1, UserGroup role2)
   {
      // Roles are equal when their group ids are equal; both roles and role1's group id must be
      // non-null.
      return role1.getGroupId().equals(role2.getGroupId());
   }

   public static boolean isObligatoryGroup(String groupName)
   {
      for (int i = 0; i < OBLIGATORY_USER_GROUPS.length; i++)
         if (OBLIGATORY_USER_GROUPS[i].equals(groupName))
            return true;
      return false;
   }

   public static boolean isObligatoryGroup(UserGroup userGroup)
   {
      // A null group is looked up by a null name, which matches no entry, so it is not obligatory.
      return isObligatoryGroup(userGroup != null ? userGroup.getName() : null);
   }

   /**
    * Returns true when role1 is a strict ancestor of role2: the loop compares role1 with role2 and
    * then with each parent up the chain. With parents C to B to A, isSubParentOfRole(A, C)
    * compares C, then B, then A, and returns true. A missing parent ends the walk with false, and
    * a step where either role is obligatory never matches.
    */
   public static boolean isSubParentOfRole(UserGroup role1, UserGroup role2, int maxDeep)
   {
      // A role is never its own sub-parent; callers that also accept the same role add an
      // isEqualsRoles check.
      if (isEqualsRoles(role1, role2))
         return false;

      int deep;
      for (deep = 0; role1 != null && role2 != null; deep++, role2 = 
         (role2.getParentGroupId() == null) ? null : GroupCore.getGroup(role2.getParentGroupId()))
         if (deep > maxDeep)
         {
            log.warn("Database may contain recursive roles' chain.");
            return false;
         }
         else if (!(isObligatoryGroup(role1) || isObligatoryGroup(role2)) 
                  && isEqualsRoles(role1, role2)) return true;
      return false;
   }

   public static boolean isCurrentUserManagerOfGroup(ID<POType.UserGroup> userGroupId) throws AlraNoException
   {
      return isUserManagerOfGroup(ID.getBigDecimal(getCurrentUserId()), userGroupId);
   }

   public static boolean isUserManagerOfGroup(BigDecimal userId, ID<POType.UserGroup> userGroupId) 
      throws AlraNoException
   {
      final int maxDeep = MAX_ROLES_DEEP;
      // The sign is dropped from the id, so -7 and 7 load the same group.
      userGroupId = ID.get(POType.UserGroup, ID.getBigDecimal(userGroupId).abs());
      UserGroup role = GroupCore.getGroup(userGroupId);
      int deep = 0;
      // The walk starts at the group's parent, so membership in the group itself does not make a
      // manager: with group 7 under group 3, a member of 3 manages 7, but a member of only 7 does
      // not.
      while (role != null)
      {
         role = (role.getParentGroupId() == null) ? null : GroupCore.getGroup(role.getParentGroupId());
         if (role != null)
         {
            if (deep > maxDeep)
            {
               log.warn("Database may contain recursive roles' chain.");
               return false;
            }
            // Obligatory ancestors are passed over, but the walk continues above them.
            if (!isObligatoryGroup(role) && isUserMemberOfGroup(userId, role.getGroupId())) return true;
         }
         deep++;
      }
      return false;
   }

   public static boolean isSubParentOfRole(UserGroup role1, UserGroup role2)
   {
      return isSubParentOfRole(role1, role2, MAX_ROLES_DEEP);
   }

   public static List<UserGroup> listUserGroups(ID<POType.User> userID) throws AlraNoException
   {
      return GroupCore.getUserGroupMemberships(userID);
   }

   public static boolean userRoleIsTheSameOrParentOfTaskRole(ID<POType.Task> taskId) throws AlraNoException
   {
      return userRoleIsTheSameOrParentOfTaskRole(getCurrentUserId(), taskId);
   }

   public static boolean isCurrentUserAssignedToTask(Task task) throws AlraNoException
   {
      return isUserAssignedToTask(task, ID.getBigDecimal(getCurrentUserId()));
   }

   /**
    * Is user assigned to task
    * 
    * @param task
    * @param userId
    * @return boolean
    * @throws AlraNoException
    */
   public static boolean isUserAssignedToTask(Task task, BigDecimal userId) throws AlraNoException
   {
      boolean result = false;
      // A task with no user is assigned to nobody; BigDecimal.equals also compares scale, so 5 and
      // 5.0 differ.
      BigDecimal taskUserID = ID.getBigDecimal(task.getUserId());
      if (taskUserID != null)
         result = taskUserID.equals(userId);
      return result;
   }

   public static boolean userRoleIsTheSameOrParentOfTaskRole(ID<POType.User> userId, ID<POType.Task> taskId)
      throws AlraNoException
   {
      final Task task = TaskUtil.getTask(taskId);
      // The user qualifies when one of their non-obligatory groups is the task's group or one of
      // its ancestors; a task group that cannot be loaded gives false.
      UserGroup taskUserGroup = GroupCore.getGroup(task.getGroupId());
      if (taskUserGroup == null)
      {
         return false;
      }
      final List<UserGroup> userGroups = listUserGroups(userId);
      if (taskUserGroup != null)
         for (UserGroup userGroup : userGroups)
            if (!isObligatoryGroup(userGroup) && 
                     (isEqualsRoles(userGroup, taskUserGroup) || isSubParentOfRole(userGroup, taskUserGroup))) return true;
      return false;
   }

   private static ID<POType.User> getCurrentUserId() throws AlraNoException
   {
      return SecurityDelegateFactory.getInstance().newInstance().getCurrentUserId(null);
   }

   public static boolean userRoleIsTheSameOrParentOfTaskUserRole(ID<POType.Task> taskId) throws AlraNoException
   {
      return userRoleIsTheSameOrParentOfTaskUserRole(getCurrentUserId(), taskId);
   }

   public static boolean userRoleIsTheSameOrParentOfTaskUserRole(ID<POType.User> userId, ID<POType.Task> taskId) 
      throws AlraNoException
   {
      final Task task = TaskUtil.getTask(taskId);
      // Compares the roles of the task's assigned user, not the task's group, against the roles
      // GroupCore lists for the given user; a task user that cannot be loaded gives false.
      UserInfo taskUserInfo = UserCore.getUserInfoObject(task.getUserId());
      if (taskUserInfo == null)
      {
         return false;
      }
      List<UserGroup> taskUserRoles = listUserGroups(taskUserInfo.getUserId());
      List<UserGroup> curUserRoles = GroupCore.getUsersDirectRolesGroupsAndChildRoles(userId);
      for (UserGroup taskUserRole : taskUserRoles)
      {
         if (isObligatoryGroup(taskUserRole))
            continue;
         // Every pair of non-obligatory roles is tried, so the cost grows with the product of the
         // two list sizes.
         for (UserGroup curUserRole : curUserRoles)
            if (isObligatoryGroup(curUserRole))
               continue;
            else if (isEqualsRoles(curUserRole, taskUserRole) || isSubParentOfRole(curUserRole, taskUserRole))
               return true;
      }
      return false;
   }

   public static boolean isItMe(ID<POType.User> userId) throws AlraNoException
   {
      return  getCurrentUserId().equals(userId);
   }

   public static boolean isUserInMyOrInChildrenRoles(ID<POType.User> userId) throws AlraNoException
   {
      // Unlike the other user's roles, which come from listUserGroups, the current user's
      // memberships come from the security delegate.
      List<UserGroup> curUserRoles = SecurityDelegateFactory.getInstance().newInstance().listCurrentUserGroupMemberships(null);
      List<UserGroup> anotherUserRoles = listUserGroups(userId);
      for (UserGroup anotherUserRole : anotherUserRoles)
      {
         if (isObligatoryGroup(anotherUserRole))
            continue;
         for (UserGroup curUserRole : curUserRoles)
            if (isObligatoryGroup(curUserRole))
               continue;
            else if (isEqualsRoles(curUserRole, anotherUserRole) || isSubParentOfRole(curUserRole, anotherUserRole))
               return true;
      }
      return false;
   }

   /**
    * Works like isUserInMyOrInChildrenRoles, except that a shared role does not count; one of the
    * current user's roles must be a strict ancestor of one of the other user's roles.
    */
   public static boolean isUserInChildrenRoles(ID<POType.User> userId) throws AlraNoException
   {
      List<UserGroup> curUserRoles = SecurityDelegateFactory.getInstance().newInstance().listCurrentUserGroupMemberships(null);
      List<UserGroup> anotherUserRoles = listUserGroups(userId);
      for (UserGroup anotherUserRole : anotherUserRoles)
      {
         if (isObligatoryGroup(anotherUserRole))
            continue;
         for (UserGroup curUserRole : curUserRoles)
            if (isObligatoryGroup(curUserRole))
               continue;
            else if (isSubParentOfRole(curUserRole, anotherUserRole))
               return true;
      }
      return false;
   }
   public static boolean isRoleMineOrChildren(UserGroup role) throws AlraNoException
   {
      // An obligatory role is never counted as mine, even when the current user belongs to it.
      if (isObligatoryGroup(role))
         return false;
      List<UserGroup> curUserRoles = SecurityDelegateFactory.getInstance().newInstance().listCurrentUserGroupMemberships(null);
      for (UserGroup curUserRole : curUserRoles)
      {
         if (isObligatoryGroup(curUserRole))
            continue;
         else if (isEqualsRoles(curUserRole, role) || isSubParentOfRole(curUserRole, role))
            return true;
      }
      return false;
   }

   public static boolean isRoleMineOrChildren(ID<POType.UserGroup> roleId) throws AlraNoException
   {
      // A role id that loads no group gives false.
      final UserGroup role = GroupCore.getGroup(roleId);
      return role != null 
                  ? isRoleMineOrChildren(role) : false;
   }

   public static boolean isUserMemberOfGroup(BigDecimal userId, ID<POType.UserGroup> userGroupId)
   {
      // Looks only at the group's direct member id list, with the sign removed from its id;
      // contains uses BigDecimal.equals, so the scale of userId must match.
      List<BigDecimal> groupMemberIds = GroupCore.getGroupMemberIds(ID.getBigDecimal(userGroupId).abs());
      return groupMemberIds.contains(userId);
   }

   public static boolean isCurrentUserMemberOrManagerOfTaskRole(UserGroup userGroup) throws AlraNoException
   {
      return isUserMemberOrManagerOfTaskRole(ID.getBigDecimal(getCurrentUserId()), userGroup);
   }

   public static boolean isUserMemberOrManagerOfTaskRole(BigDecimal userId, UserGroup userGroup)
   {
      // Unlike isUserManagerOfGroup, this walk starts at the group itself, does not skip
      // obligatory groups and has no step limit; the visited set ends it when an id repeats.
      Set<ID<POType.UserGroup>> visitedGroupIds = new HashSet<ID<POType.UserGroup>>();
      for (UserGroup checkGroup = userGroup; null != checkGroup;)
      {
         /* Check for cycle */
         if (visitedGroupIds.contains(checkGroup.getGroupId()))
         {
            log.warn("Database contains recursive roles' chain." + " Task User Group Id - " + userGroup.getGroupId()
                     + ", Group Id already visited - " + checkGroup.getGroupId());
            return false;
         }
         visitedGroupIds.add(checkGroup.getGroupId());
         /* Check if user is member of group */
         if (TaskRoleUtil.isUserMemberOfGroup(userId, checkGroup.getGroupId()))
            return true;
         /* Go to parent group */
         final ID<POType.UserGroup> parentId = checkGroup.getParentGroupId();
         checkGroup = parentId != null 
                           ? GroupCore.getGroup(parentId) : null;
      }
      return false;
   }

   public static boolean isCurrentUserMemberOfGroup(ID<POType.UserGroup> userGroupId) throws AlraNoException
   {
      return isUserMemberOfGroup(ID.getBigDecimal(getCurrentUserId()), userGroupId);
   }

   public static boolean isCurrentUserManagerOfTaskGroup(Task task) throws AlraNoException
   {
      return isUserManagerOfTaskGroup(task, ID.getBigDecimal(getCurrentUserId()));
   }

   /**
    * Builds a set from the task role and the ids returned by getAllGroupGroupMemberIds, all
    * without sign, then asks isUserManagerOfGroup about groups in that set. A task without a role
    * or user, or a null userIdBD, gives false.
    */
   public static boolean isUserManagerOfTaskGroup(Task task, BigDecimal userIdBD) throws AlraNoException
   {
      ID<POType.UserGroup> taskRoleID = task.getGroupId();
      BigDecimal taskUserID = ID.getBigDecimal(task.getUserId());
      if (taskRoleID == null || taskUserID == null || userIdBD == null)
         return false;
      // Remove sign from task role id
      taskRoleID = ID.get(POType.UserGroup, ID.getBigDecimal(taskRoleID).abs());
      List<BigDecimal> groupIds = GroupCore.getAllGroupGroupMemberIds(taskRoleID);
      // The HashSet drops duplicate ids, and the task role is added so that it is checked too.
      Set<BigDecimal> groupSet = new HashSet<BigDecimal>(groupIds);
      groupSet.add(ID.getBigDecimal(taskRoleID));

      // Select security group memberships of the task's user
      List<UserGroup> userGroups = new ArrayList<UserGroup>();
      if (taskUserID != null)
      {
         userGroups = GroupCore.getUserSecurityGroupMemberships(ID.get(POType.User, taskUserID));
      }
      // When the task's user has no security group memberships, managing any group in the set is
      // enough; otherwise only the set groups that the task's user belongs to are checked.
      if (userGroups.isEmpty())
      {
         // Check to see if user manages any of the task role groups.
         for (BigDecimal groupId : groupSet)
         {
            if (isUserManagerOfGroup(userIdBD, ID.get(POType.UserGroup, groupId)))
            {
               return true;
            }
         }
      }
      else
      {
         for (UserGroup userGroup : userGroups)
         {
            ID<POType.UserGroup> userGroupId = userGroup.getGroupId();
            BigDecimal userGroupIdBD = ID.getBigDecimal(userGroupId);
            if (groupSet.contains(userGroupIdBD))
            {
               if (isUserManagerOfGroup(userIdBD, userGroupId))
               {
                  return true;
               }
            }
         }
      }
      return false;
   }
}
