package com.alvilin.client.ae.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;

/**
 * MultiPageActionHelper is used to map actions for updating based on the page 
 * that's currently being edited.  For instance, we might have a "Save" 
 * operation whose implementation depends on what type of page we have focus on.
 */
public class MultiPageActionHelper
{
   private static final Logger log = Logger.getLogger(MultiPageActionHelper.class);
   /**
    * Maps actionId to its MultiPageRetargetAction, one per id, so every caller gets the same
    * instance.
    */
   private HashMap actions = new HashMap();

   /**
    * Page whose target action runs; null until setPage is called.
    */
   private String currentPage;


   /**
    * Returns the retarget action for actionId, creating it on first use.
    * @param actionId
    */
   public IAction getAction(String actionId)
   {
      if (log.isDebugEnabled())
      {
         log.debug("getAction(" + actionId + ")");
      }
      // Created on demand, so setPageTargetAction, getPageTargetAction and setActionEnabled also
      // register a new retarget action for an unknown id.
      if( actions.get(actionId) == null )
      {
         actions.put(actionId, new MultiPageRetargetAction(actionId));
      }
      return ( (IAction) actions.get(actionId) );
   }

   /**
    * Specify what action should be performed when running actionId while looking at pageId.
    */
   public void setPageTargetAction(String pageId, String actionId, IAction action)
   {
      if (log.isDebugEnabled())
      {
         log.debug("setPageTargetAction(" + pageId + ", " + actionId + ", " + action + ")");
      }
      ( (MultiPageRetargetAction) getAction(actionId) ).setActionForPage(pageId, action);
   }

   /**
    * Get action for the specified page.
    */
   public IAction getPageTargetAction(String pageId, String actionId)
   {
      // Null when no target has been set for that page.
      return ( (MultiPageRetargetAction) getAction(actionId) ).getActionForPage(pageId);
   }

   /**
    * sets the active page being edited.  All registered actions will be disabled.
    * @param pageId
    */
   public void setPage(String pageId)
   {
      // Page targets are kept, but every retarget action ends up disabled. Callers must re-enable
      // the ones that apply to the new page.
      currentPage = pageId;
      // reset action enabled state
      Iterator iter = actions.values().iterator();
      while( iter.hasNext() )
      {
         IAction act = (IAction) iter.next();
         act.setEnabled(false);
      }
   }

   /**
    * Disables or enables an action.
    * @param actionId
    * @param enabled
    */
   public void setActionEnabled(String actionId, boolean enabled)
   {
      if (log.isDebugEnabled())
      {
         log.debug("setActionEnabled(" + actionId + ", " + enabled + ")");
      }
      getAction(actionId).setEnabled(enabled);
   }

   /**
    * Non-static inner class so run and getDescription read the enclosing helper's currentPage.
    */
   public class MultiPageRetargetAction extends Action
   {
      private String actionId = null;
      private Map actionsByPage = new HashMap();


      public MultiPageRetargetAction(String id)
      {
         actionId = id;
      }

      /**
       * Does nothing when the current page has no target.
       */
      public void run()
      {
         // look for the target
         IAction act = getActionForPage(currentPage);
         // Call the target action
         if( act != null )
         {
            act.run();
         }
      }

      /**
       * Replaces any earlier target for the same page.
       */
      void setActionForPage(String pageId, IAction action)
      {
         actionsByPage.put(pageId, action);
      }

      IAction getActionForPage(String pageId)
      {
         return ( (IAction) actionsByPage.get(pageId) );
      }

      /**
       * Falls back to this action's own description when the current page has no target.
       */
      public String getDescription()
      {
         //look for the target
         IAction action = (IAction) actionsByPage.get(currentPage);
         if( action == null )
         {
            return ( super.getDescription() );
         }
         return ( action.getDescription() );
      }

      public void setEnabled(boolean enabled)
      {
         if (log.isDebugEnabled())
         {
            log.debug("setEnabled(" + enabled + ") for actionId " + actionId);
         }
         super.setEnabled(enabled);
      }

   }

}
