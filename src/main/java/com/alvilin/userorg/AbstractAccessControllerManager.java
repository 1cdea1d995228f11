package com.alvilin.userorg;

import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.common.AccessControllerManagerConfig;
import com.alvilin.server.core.Messages;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBContext;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Abstract implementation of the AppServerUserRegistryInterface which contains skeleton
 * code to collect results among several registry modules.
 */
public abstract class AbstractAccessControllerManager implements AppServerUserRegistryInterface
{                     
   private static final Category log = Logger.getLogger(AbstractAccessControllerManager.class.getName());                                
           
   public String getModuleID()
   {
      // The ID is the concrete subclass name, so each subclass reports its own class as module ID.
      return getClass().getName();
   }
   
   /**
    * Options are ignored at this level; this overload does not pass them to the controllers.
    */
   public void initUserRegistryModule(Map options)
   {
   }                                                        
     
   /**
    * Contract for inheritors to return the access controllers used by the
    * registry methods of this class.
    * @see #getIdFromPrincipalName
    * @see #getCurrentUsername
    * @see #getPrincipalDescription
    * @see #getUserMemberOf
    * @see #getAllUsers
    * @see #getUsersWithFilter
    * @see #userExists
    * 
    * @see #getRoleMembers
    * @see #getAllRoles
    * @see #roleExists
    * @see #getRoleDescription
    * 
    * @return All managable access controllers. 
    */
   protected abstract List getAccessControllers();
   
   /**
    * An inheritor can do some initialization (e.g. set parameter to the access controller). 
    *
    * @param module is access controller. 
    * @param nutilOptions are options for initialization.
    */
   protected abstract void initUserRegistryModule(AppServerUserRegistryInterface module, Map nutilOptions);
                                   
   //---- methods implementations of the AppServerUserRegistryInterface     

   /**
    * This method returns first BigDecimal value from the all access controllers 
    * for the argument.
    * 
    * @see AppServerUserRegistryInterface#getIdFromPrincipalName
    */
   public BigDecimal getIdFromPrincipalName(String principal)
   {
      // First match wins: controllers are asked in getAccessControllers order. With an empty list
      // or no non-null answer, the result is null.
      BigDecimal principalNameID = null;

      final List list = getAccessControllers();
      for (int i = 0; i < list.size(); i++)
      {
         final AppServerUserRegistryInterface userRegistry = (AppServerUserRegistryInterface) list.get(i);
         if (log.isDebugEnabled())
         {
            log.debug("Looking principal id in " + userRegistry);
         }         
         // Each controller's answer overwrites the previous one, so after an unsuccessful loop
         // this holds the last answer, which is null.
         principalNameID = userRegistry.getIdFromPrincipalName(principal);
         if (principalNameID == null)
         {
            continue;
         }
         if (log.isDebugEnabled())
         {
            log.debug("Found principal id in " + userRegistry);
         }
         break;
      }
      return (principalNameID);
   }

   /**
    * This method returns first non-empty String object from the all access controllers. 
    * 
    * @see AppServerUserRegistryInterface#getCurrentUsername
    */
   public String getCurrentUsername(EJBContext context)
   {                
      // Same first-match rule, but a blank answer also counts as not found. If every controller
      // answers blank, the last blank answer is returned rather than null.
      String currentUsername = null;

      final List list = getAccessControllers();
      for (int i = 0; i < list.size(); i++)
      {
         final AppServerUserRegistryInterface userRegistry = (AppServerUserRegistryInterface) list.get(i);
         if (log.isDebugEnabled())
         {
            log.debug("Looking current username in " + userRegistry);
         }
         currentUsername = userRegistry.getCurrentUsername(context);
         // A whitespace-only name such as "  " is skipped like null, so a later controller still
         // gets a chance.
         if ((currentUsername == null) || ("".equals(currentUsername.trim())))
         {
            continue;
         }
         if (log.isDebugEnabled())
         {
            log.debug("Found username in " + userRegistry);
         }
         break;
      }
      return currentUsername;
   }

   /**
    * This method returns first non-empty String object from the all access controllers. 
    * 
    * @see AppServerUserRegistryInterface#getPrincipalDescription
    */
   public String getPrincipalDescription(String principal)
   {                   
      // Same rule as getCurrentUsername: blank descriptions are skipped, and if all are blank the
      // last one is returned.
      String principalDescription = null;

      final List list = getAccessControllers();
      for (int i = 0; i < list.size(); i++)
      {
         final AppServerUserRegistryInterface userRegistry = (AppServerUserRegistryInterface) list.get(i);
         if (log.isDebugEnabled())
         {
            log.debug("Looking principal description in " + userRegistry);
         }
         principalDescription = userRegistry.getPrincipalDescription(principal);
         if ((principalDescription == null) || ("".equals(principalDescription.trim())))
         {
            continue;
         }
         if (log.isDebugEnabled())
         {
            log.debug("Found principal description in " + userRegistry);
         }
         break;
      }
      return principalDescription;
   }

   /**
    * This method returns the combined Strings array from the all access controllers. 
    * 
    * @see AppServerUserRegistryInterface#getUserMemberOf
    */
   public String[] getUserMemberOf(String principal)
   {                           
      // Results from all controllers are concatenated in controller order, with no de-duplication.
      // Each controller must return a non-null array, because Arrays.asList on a null array throws
      // NullPointerException.
      final List tmp = new ArrayList();
      final List list = getAccessControllers();
      for (int i = 0; i < list.size(); i++)
      {
         final AppServerUserRegistryInterface userRegistry = (AppServerUserRegistryInterface) list.get(i);
         final String[] member = userRegistry.getUserMemberOf(principal);
         tmp.addAll(Arrays.asList(member));
      }
      return (toArrayOfString(tmp));
   }

   /**
    * This method returns the combined Strings array from the all access controllers available. 
    * 
    * @see AppServerUserRegistryInterface#getAllUsers
    */
   public String[] getAllUsers()
   {
     // Union in controller order. A user known to two controllers appears twice, and a null array
     // from any controller throws.
     final List tmp = new ArrayList();
     final List list = getAccessControllers();
     for (int i = 0; i < list.size(); i++)
     {
        final AppServerUserRegistryInterface userRegistry = (AppServerUserRegistryInterface) list.get(i);            
        final String[] users = userRegistry.getAllUsers();
        tmp.addAll(Arrays.asList(users));         
     }
     return (toArrayOfString(tmp));
   }

   /**
    * This method returns the combined Strings array from the all access controllers available 
    * according to the filter. 
    * 
    * @see AppServerUserRegistryInterface#getUsersWithFilter
    */
   public String[] getUsersWithFilter(String filter, int limit)
   {                                       
     final List tmp = new ArrayList();
     final List list = getAccessControllers();
     for (int i = 0; i < list.size(); i++)
     {
        final AppServerUserRegistryInterface userRegistry = (AppServerUserRegistryInterface) list.get(i);
        // The limit applies to each controller separately, so the combined array can exceed it.
        // For example, limit 50 with 3 controllers can yield up to 150 names.
        final String[] users = userRegistry.getUsersWithFilter(filter, limit);
        tmp.addAll(Arrays.asList(users));
     }
     return (toArrayOfString(tmp));
   }

   /**
    * This method returns true if at least one access controller returns true for the param. 
    * 
    * @see AppServerUserRegistryInterface#userExists
    */
   public boolean userExists(String name)
   {           
      // True as soon as any controller knows the name; later controllers are not asked. With an
      // empty list the answer is false.
      boolean userExists = false;

      final List list = getAccessControllers();
      for (int i = 0; i < list.size(); i++)
      {
         final AppServerUserRegistryInterface userRegistry = (AppServerUserRegistryInterface) list.get(i);
         if (log.isDebugEnabled())
         {
            log.debug("Checking principal in " + userRegistry);
         }
         userExists = userRegistry.userExists(name);
         if (!userExists)
         {
            continue;
         }
         if (log.isDebugEnabled())
         {
            log.debug("Principal exists in " + userRegistry);
         }
         break;
      }
      return userExists;
   }
                    
   //---- group methods

   public String[] getRoleMembers(String role)
   {                              
     // Members from all controllers are concatenated, duplicates kept. A null array from a
     // controller throws NullPointerException.
     final List tmp = new ArrayList();
     final List list = getAccessControllers();
     for (int i = 0; i < list.size(); i++)
     {
        final AppServerUserRegistryInterface userRegistry = (AppServerUserRegistryInterface) list.get(i);
        final String[] members = userRegistry.getRoleMembers(role);
        tmp.addAll(Arrays.asList(members));
     }              
     return (toArrayOfString(tmp));
   }

   public String[] getAllRoles()
   {                  
     // Union of role names in controller order, without de-duplication.
     final List tmp = new ArrayList();
     final List list = getAccessControllers();
     for (int i = 0; i < list.size(); i++)
     {
        final AppServerUserRegistryInterface userRegistry = (AppServerUserRegistryInterface) list.get(i);
        final String[] roles = userRegistry.getAllRoles();
        tmp.addAll(Arrays.asList(roles));
     }
     return (toArrayOfString(tmp));
   }

   public boolean roleExists(String role)
   { 
      // Stops at the first controller reporting the role; false when the list is empty or no
      // controller has it.
      boolean groupExists = false; 

      final List list = getAccessControllers();
      for (int i = 0; i < list.size(); i++)
      {
         final AppServerUserRegistryInterface userRegistry = (AppServerUserRegistryInterface) list.get(i);
         if (log.isDebugEnabled())
         {
            log.debug("Checking group in " + userRegistry);
         }
         groupExists = userRegistry.roleExists(role);
         if (!groupExists)
         {
            continue;
         }
         if (log.isDebugEnabled())
         {
            log.debug("Group exists in " + userRegistry);
         }
         break;
      }
      return groupExists;
   }

   public String getRoleDescription(String role)
   {                                 
      // Blank descriptions count as missing; if all are blank, the last blank value is returned.
      String groupDescription = null;

      final List list = getAccessControllers();
      for (int i = 0; i < list.size(); i++)
      {
         final AppServerUserRegistryInterface userRegistry = (AppServerUserRegistryInterface) list.get(i);
         if (log.isDebugEnabled())
         {
            log.debug("Looking group description in " + userRegistry);
         }
         groupDescription = userRegistry.getRoleDescription(role); 
         if ((groupDescription == null) || ("".equals(groupDescription.trim())))
         {
            continue;
         }
         if (log.isDebugEnabled())
         {
            log.debug("Found group description in " + userRegistry);
         }
         break;
      }
      return groupDescription;
   }
   
   
   //---helper methods---    
   
   /**
    * Method returns controller classes marked in the configuration.
    *  
    * @return list of controller classes.
    */
   protected final List getAccessControllerClasses()
   {           
      if (log.isDebugEnabled())
      {
        log.debug("Enter to getAccessControllerClasses.");
      }

      final List accessControllers = new ArrayList();
      // Configuration is read anew on every call, so each call reflects the current configuration.
      final AccessControllerManagerConfig config = TWConfiguration.getInstance().getCommon().getSecurity().getAccessControllerManager();
      final String[] accessControllerClasses = config.getAccessController();

      for (int i = 0; i < accessControllerClasses.length ; i++)
      {
         final String accessControllerClass = accessControllerClasses[i];
         try
         {
            if (log.isDebugEnabled())
            {
              log.debug("Loading access controller class: " + accessControllerClass);
            }
            // A class that cannot be found is logged and skipped, so the returned list can be
            // shorter than the configured list. The order of the remaining classes is kept.
            accessControllers.add(Class.forName(accessControllerClass));
         }
         catch (ClassNotFoundException e)
         {
            log.error(Messages.getMessage("userorg.notFindClass", new Object[] {accessControllerClass}), e);
         }           
      }
          
      if (log.isDebugEnabled())
      {
         log.debug("Exit from getAccessControllerClasses method. Map of accessControllers = " + accessControllers);
      }
      return accessControllers;
   }

   protected final Object instantiateAccessController(Class accessControllerClass) throws AlraNoException
   {
      try
      {
         // Needs an accessible no-argument constructor. Both checked failures are logged and
         // rethrown as AlraNoException, which lets the caller skip that controller.
         return accessControllerClass.newInstance();
      }
      catch (InstantiationException e)
      {
         log.error(Messages.getMessage("userorg.notInstantiateClass", new Object[] {accessControllerClass}), e);                    
         throw AlraNoException.asAlraNoException(e);
      }
      catch (IllegalAccessException e)
      {
         log.error(Messages.getMessage("userorg.notAccessClass", new Object[] {accessControllerClass}), e);
         throw AlraNoException.asAlraNoException(e);
      }
   }

   /**
    * Every element must be a String; any other element makes the cast throw ClassCastException.
    */
   private String[] toArrayOfString(List list)
   {
      final String[] ret = new String[list.size()];
      for (int i = 0; i < list.size(); i++)
      {
         ret[i] = (String) list.get(i);
      }
      return ret;
   }              
}
