package com.alvilin.server.api;

import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.StringUtilities;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.server.core.TaskRoleUtil;
import com.alvilin.server.core.TaskUtil;
import com.alvilin.utility.db.ConnectionFactory;
import com.alvilin.utility.db.DbUtils;
import com.alvilin.utility.db.SpringConnectionFactory;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Authorization API is the set of functions that handles authorization of actions in Alrano portals
 * and Mashup/AS "widgets".
 * <p>
 * This is the default implementation.
 */
public class DefaultAuthorizationAPI implements AuthorizationAPI
{
   private static final Logger log = Logger.getLogger(DefaultAuthorizationAPI.class);

   /**
    * Check if the current user has the appropriate rights to search on records owned by the passed user id.
    */
   public boolean canSearchOnUser(BigDecimal userId) throws AlraNoException
   {
      // get the user for whom we are checking access permissions
      ID<POType.User> userIdTemp = ID.get(POType.User, userId);
      boolean result = false;

      if (log.isDebugEnabled() ) log.debug("canSearchOnUser(...) userId=" + userId);

      // check if it's the current user or a user in my or in child roles
      result = TaskRoleUtil.isItMe(userIdTemp) || TaskRoleUtil.isUserInMyOrInChildrenRoles(userIdTemp);

      if (log.isDebugEnabled() ) log.debug("canSearchOnUser(...) result=" + result);

      return result;
   }

   /**
    * Check if the current user has the appropriate rights to view records owned by the role specified.
    */
   public boolean canSearchOnRole(BigDecimal roleId) throws AlraNoException
   {
      boolean result = false;

      if (log.isDebugEnabled() ) log.debug("canSearchOnRole(...) roleId=" + roleId);

      // get role for which we are checking access permissions
      ID<POType.UserGroup> roleIdImpl = ID.get(POType.UserGroup, roleId);

      // check if role is same or is a child
      result = TaskRoleUtil.isRoleMineOrChildren(roleIdImpl);

      if (log.isDebugEnabled() ) log.debug("canSearchOnRole(...) result=" + result);

      return result;
   }

   /**
    * Read once when the class is initialized; later configuration changes do not reach these
    * fields.
    */
   private static final String inChildRoleQuery = TWConfiguration.getInstance().getServer().getPortal().getUserOrg().getInChildRoleQuery();
   private static final MessageFormat inChildRoleQueryFormat = StringUtilities.buildQueryMessageFormat(inChildRoleQuery);
   private static final ConnectionFactory connectionFactory = new SpringConnectionFactory();

   /**
    * Return if current user has the appropriate permissions to view an instance
    */
   public boolean canViewInstance(BigDecimal instanceId, BigDecimal userId) throws AlraNoException
   {
      boolean result = false;

      // Get list of task IDs
      Collection<BigDecimal> list = getInstanceTasks(instanceId);

      if ( !list.isEmpty() )
      {
	// For each task id, check canViewTask
	// return as soon as result is true
	for (Iterator iterator = list.iterator(); iterator.hasNext();)
	{
	  BigDecimal id = (BigDecimal) iterator.next();
	  // Each call loads one task, so the loop stops at the first visible task instead of checking
	  // them all.
	  result = canViewTask(id, userId);
	  // It is only necessary for one task to be visible
	  if ( result )
	  {
	    break;
	  }
	}

      } else {
	// No task found. Instance has not started yet,
	// and should be controlled by other Authorization
	// APIs.
	result = true;
      }

      if (log.isDebugEnabled() ) log.debug("canViewInstance(...) result=" + result);

      return result;
    }

    private Collection<BigDecimal> getInstanceTasks(final BigDecimal instanceId) throws AlraNoException {
         Collection<BigDecimal> taskIds =
            (Collection) DbUtils.executeInTransaction(connectionFactory, 5, new DbUtils.ConnectionExecuteFunction<Collection<BigDecimal>>() {
               public Collection<BigDecimal> execute(Connection c) throws SQLException, AlraNoException {
                  List<BigDecimal> list = new LinkedList<BigDecimal>();

                  String query = "select task_id from lsw_task where bpd_instance_id = ?";
                  PreparedStatement st = null;
                  ResultSet rs = null;
                  try
                  {
                     st = c.prepareStatement(query);
                     st.setBigDecimal(1, instanceId);

                     rs = st.executeQuery();
                     // The query has no ORDER BY, so task order is whatever the database returns;
                     // only membership matters here.
                     while(rs != null && rs.next()) {
                        list.add( rs.getBigDecimal(1) );
                     }
                     return list;
                  }
                  finally
                  {
                     // The result set is closed before its statement, and both are closed even
                     // when the query throws.
                     if(rs != null)
                        rs.close();
                     if(st != null)
                        st.close();
                  }
               }
            });

         return taskIds;
      }

    public boolean canViewTask(BigDecimal taskId, BigDecimal userId) throws AlraNoException
    {
       ID<POType.Task> taskIdTemp = ID.get(POType.Task, taskId);
       boolean result = false;


       if (log.isDebugEnabled() ) log.debug("canViewTask(...) taskId=" + taskId + " userId=" + userId );

       // get task that we want to view
       Task task = TaskUtil.getTask(taskIdTemp);

       // With no task user, ownership grants nothing and only the role checks below can allow
       // viewing.
       BigDecimal taskUserID = ID.getBigDecimal( task.getUserId() );

       if ( taskUserID != null )
       {
          // BigDecimal.equals also compares scale, so 5 and 5.0 are not equal; both ids need the
          // same scale to match.
          result = taskUserID.equals(userId);
       }

       ID<POType.UserGroup> taskRoleID = task.getGroupId();

       // Role checks run only when ownership failed and the task has a role: membership first,
       // then management of the task's group.
       if ( !result && taskRoleID != null )
       {
          // If user is member of task role, the user can view the task
          result = TaskRoleUtil.isUserMemberOfGroup(userId, taskRoleID);

          if ( !result )
          {
             // If user is manager of role, user can view task
             result = TaskRoleUtil.isUserManagerOfTaskGroup(task, userId);
          }
       }

       if (log.isDebugEnabled() ) log.debug("canViewTask(...) result=" + result);

       return result;
    }

    /**
     * Return if the current user has the appropriate permissions to assign the
     * passed task to the passed user id.
     */
    public boolean canReassignToUser(BigDecimal userId,  BigDecimal taskId) throws AlraNoException
    {
       ID<POType.User> userIdTemp = ID.get(POType.User, userId);
       boolean canReassign = false;

       if (log.isDebugEnabled() ) log.debug("canReassignToUser(...) userId=" + userId + " taskId=" + taskId);

       // Ownership is checked first; the target check is skipped when it fails. Unlike
       // canSearchOnUser, the target must be the caller or in a child role, not in the caller's
       // own roles.
       canReassign = isTaskOwnershipOkForReassign(taskId) &&
          (TaskRoleUtil.isItMe(userIdTemp) || TaskRoleUtil.isUserInChildrenRoles(userIdTemp));

       if (log.isDebugEnabled() ) log.debug("canReassignToUser(...) result=" + canReassign);

       return canReassign;
    }

    /**
     * This function must return if the current user has the appropriate permissions to reassign the
     * passed task to the passed role id.
     */
    public boolean canReassignToRole(BigDecimal roleId, BigDecimal taskId) throws AlraNoException
    {
       boolean canReassign = false;

       if (log.isDebugEnabled() ) log.debug("canReassignToRole(...) roleId=" + roleId + " taskId=" + taskId);

       // Unlike a user target, a role target may be the caller's own role as well as a child role.
       canReassign = isTaskOwnershipOkForReassign(taskId) &&
          TaskRoleUtil.isRoleMineOrChildren(ID.get(POType.UserGroup, roleId));

       if (log.isDebugEnabled() ) log.debug("canReassignToRole(...) result=" + canReassign);

       return canReassign;
    }

    /**
     * This function must indicate if the currently logged in user has the permission to
     * view the module.
     */
    public boolean processHelp_canView(BigDecimal userId) throws AlraNoException
    {
       // Every user may view; userId is not consulted.
       return true;
    }

    /**
     * This function must indicate if the currently logged in user has the permission to
     * edit the module.
     */
    public boolean processHelp_canEdit(BigDecimal userId) throws AlraNoException
    {
       // The configured role name is compared case-insensitively with the names of the user's
       // groups below.
       String role = TWConfiguration.getInstance().getAuthoringEnvironment().getProcessHelpAccessRole() ;
       boolean canEdit = false;

       //retrieve the user's roles
       List<UserGroup> roles = TaskRoleUtil.listUserGroups(ID.get(POType.User, userId));

       for (int i=0; i<roles.size() ;i++) {
	  UserGroup group = roles.get(i);
	  if (role.equalsIgnoreCase(group.getName())){
	     canEdit = true;
	     break;
	  }
       }
       return canEdit;
    }

    /**
     * Utility method to verify if it is acceptable for the current user to reassign this task to a new role and/or user:
     * the current user's role must be the same as or a parent of the task's role or of the task user's role.
     */

    protected boolean isTaskOwnershipOkForReassign(BigDecimal taskId) throws AlraNoException
    {
       boolean result = false;
       ID<POType.Task> taskIdTemp = ID.get(POType.Task, taskId);
       // The task user's role is checked only when the task's own role does not pass.
       result = TaskRoleUtil.userRoleIsTheSameOrParentOfTaskRole(taskIdTemp) ||
	  TaskRoleUtil.userRoleIsTheSameOrParentOfTaskUserRole(taskIdTemp);


       return result;
    }

   /**
    * Utility method to verify if the passed user is in a child group of the logged in user
    */
    protected boolean isAssignedUserInChildRole(BigDecimal myUserId, BigDecimal taskUserId) throws AlraNoException
    {
      boolean result = false;

      // With no task user there is nothing to compare, so the answer is false without a query.
      if ( taskUserId == null )
      {
	return result;
      }

      // In the configured query, {0} is replaced by the caller's user id and {1} by the task
      // user's id.
      Object[] args = new Object[] {
	myUserId,
	taskUserId,
      };

      final String query = inChildRoleQueryFormat.format( args );

      Boolean ok = (Boolean)DbUtils.executeInTransaction(connectionFactory, new DbUtils.ConnectionExecuteFunction() {
         public Object execute(Connection c) throws SQLException, AlraNoException
         {
            Statement st = null;
            ResultSet rs = null;
            try
            {
               st = c.createStatement();
               rs = st.executeQuery(query);

               // Any returned row means the task user is in a child role; the column values are
               // not read.
               if (rs.next()) {
                  return Boolean.TRUE;
               } else {
                  return Boolean.FALSE;
               }
            }
            finally
            {
               if(rs != null)
                  rs.close();
               if(st != null)
                  st.close();
            }
         }
      });

     return ok;
   }
}
