/*
 * Builds the access-controller list that the inherited registry methods query. The constructor
 * reads the configured class names, creates one instance per class with its no-argument
 * constructor, and keeps each one that succeeds, in configuration order. Classes that fail to load
 * or instantiate are logged and left out.
 */
package com.alvilin.userorg;

import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.Messages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * The default implementation of user registry is provided through the access controllers. 
 * Access controllers are taken from the corresponding configuration section based on classname.  
 */
public class DefaultAccessControllerManager extends AbstractAccessControllerManager
{                                                                      
   private static final Category log = Logger.getLogger(DefaultAccessControllerManager.class.getName());
                           
   /**
    * The constructor fills this once and getAccessControllers returns it as is. Its order decides
    * which controller answers the first-match lookups.
    */
   private List accessControllers = new ArrayList();                                       

   public DefaultAccessControllerManager()
   {                 
      final List classes = getAccessControllerClasses();
      Iterator iterator = classes.iterator();
      while (iterator.hasNext())
      {
         final Class accessControllerClass = (Class) iterator.next();
         try
         {                            
            final Object accessControllerInstance = instantiateAccessController(accessControllerClass);
            if (log.isDebugEnabled())
            {
               log.debug("Access controller '" + accessControllerClass.getName() + "' was successfully instantiated.");
            }
            accessControllers.add(accessControllerInstance);
         }
         catch (AlraNoException e)
         {
            // One failed controller does not stop the loop. If every controller fails, the empty
            // list makes the inherited lookups return null, false or empty arrays.
            log.error(Messages.getMessage("userorg.controllerNotInstantiated"), e);
         }
      }
   }


   //---implementation of abstract methods---
           
   protected List getAccessControllers()
   {
      return accessControllers;
   }                         
   
   protected void initUserRegistryModule(AppServerUserRegistryInterface module, Map nutilOptions)
   {        
      //no initialization on the default implementation
   }   
}
