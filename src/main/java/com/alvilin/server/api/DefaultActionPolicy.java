/*
 * Decides whether a numeric portal action is allowed by checking it against the server's
 * configured default action policy. canExecuteAction turns the action code into a type name and
 * finds the first configured entry with that type. It then checks the entry's role names against
 * the group memberships listed for the current user. An unknown code or an unconfigured type
 * yields false, while an entry with no role list yields true.
 */
package com.alvilin.server.api;

import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.ActionPolicyActionConfig;
import com.alvilin.server.core.GroupCore;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Default action policy.
 * No action can be performed if there are roles defined for the action
 * and the user is not a member of any of the roles.
 */
public class DefaultActionPolicy implements ActionPolicy
{
   private static final Logger log = Logger.getLogger(DefaultActionPolicy.class);

   public boolean canExecuteAction(int action, BigDecimal userId) throws AlraNoException
   {
      boolean canExecute = false;
      ActionPolicyActionConfig[] actions = TWConfiguration.getInstance().getServer().getPortal().getDefaultActionPolicy().getAction();
      try
      {
         // Example: action 4 maps to ACTION_ADD_COMMENT; if no configured entry has that type,
         // findAction returns null and the result is false.
         canExecute = canUserExecuteAction(userId, findAction(actions, getActionType(action)));
      }
      catch(Exception e)
      {
         // Any exception from the lookup or the membership listing is only logged, leaving
         // canExecute false, so a failure denies the action rather than reaching the caller.
         log.error("canExecuteAction(...): "+e);
      }
      return canExecute;
   }

   private boolean canUserExecuteAction(BigDecimal userId, ActionPolicyActionConfig action)
      throws Exception
   {
      boolean canExecute = false;
      // A null entry leaves the result false; only an existing entry whose role array is null
      // grants access without a membership check.
      if (action != null)
      {
         String[] roleNames = action.getRole();
         if (roleNames != null)
         {
            //validate that the user is a member of any of the roles specified
            for(int i=0;i<roleNames.length;i++)
            {
               String roleName = roleNames[i];
               // Blank role names are skipped, so an entry whose names are all blank ends the loop
               // with false.
               if (roleName.trim().length() > 0)
               {
                  UserGroup roleConstraint = GroupCore.getOrCreateGroup(roleName);
                  if (roleConstraint != null)
                  {
                     // retrieve the user's roles
                     List<UserGroup> roles = SecurityDelegateFactory.getInstance().newInstance().listCurrentUserGroupMemberships(null);
                     Iterator<UserGroup> roleIterator = roles.iterator();
                     while(roleIterator.hasNext())
                     {
                        UserGroup role = roleIterator.next();

                        // Groups are compared by id, not by name, and the membership list is
                        // fetched again for each non-blank role name.
                        if (roleConstraint.getGroupId().equals(role.getGroupId()) )
                        {
                           // found a role where the user is member
                           canExecute = true;
                           break;
                        }
                     }//while

                     // Stops the outer loop at the first role the user holds, so later role names
                     // are never looked up.
                     if (canExecute)
                     {
                        break;
                     }
                  }
               }
            }//for
         }
         else
         {
            canExecute = true;
         }
      }
      return canExecute;
   }

   /**
    * Codes 1 to 18 map to configuration type names; any other code returns null, which findAction
    * treats as having no entry.
    */
   private String getActionType(int action)
   {
      String actionType = null;
      switch(action)
      {
         case 1:   actionType = "ACTION_ABORT_INSTANCE"; break;
         case 2:   actionType = "ACTION_SUSPEND_INSTANCE"; break;
         case 3:   actionType = "ACTION_RESUME_INSTANCE"; break;
         case 4:   actionType = "ACTION_ADD_COMMENT"; break;
         case 5:   actionType = "ACTION_ADD_HELP_REQUEST"; break;
         case 6:   actionType = "ACTION_RESPOND_HELP_REQUEST"; break;
         case 7:   actionType = "ACTION_ASSIGN_TASK"; break;
         case 8:   actionType = "ACTION_REASSIGN_TASK"; break;
         case 9:   actionType = "ACTION_REASSIGN_TASK_USER_ROLE"; break;
         case 10:  actionType = "ACTION_CHANGE_TASK_DUEDATE"; break;
         case 11:  actionType = "ACTION_CHANGE_INSTANCE_DUEDATE"; break;
         case 12:  actionType = "ACTION_CHANGE_TASK_PRIORITY"; break;
         case 13:  actionType = "ACTION_ASSIGN_AND_RUN_TASK"; break;
         case 14:  actionType = "ACTION_MOVE_TOKEN"; break;
         case 15:  actionType = "ACTION_INJECT_TOKEN"; break;
         case 16:  actionType = "ACTION_VIEW_PROCESS_DIAGRAM"; break;
         case 17:  actionType = "ACTION_VIEW_PROCESS_AUDIT"; break;
         case 18:  actionType = "ACTION_CHANGE_CRITICAL_PATH"; break;
         default: break;
      }
      return actionType;
   }

   /**
    * Returns the first entry whose type exactly equals actionType (case-sensitive), or null when
    * actionType is null or nothing matches.
    */
   private ActionPolicyActionConfig findAction(ActionPolicyActionConfig[] actions, String actionType)
   {
      ActionPolicyActionConfig action = null;
      if (actionType != null)
      {
         for(int i=0; i<actions.length; i++)
         {
            if (actions[i].getType().equals(actionType))
            {
                action = actions[i];
                break;
            }
         }//for
      }
      return action;
   }
}
