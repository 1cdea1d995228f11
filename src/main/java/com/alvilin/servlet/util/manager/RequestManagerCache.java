/*
 * Registry that maps request keys of the form object.activity to the single RequestManager
 * instance that handles them. The constructor stores the servlet context and registers the cache
 * as its own source. doInitCache then builds each handler with that context and stores it under
 * the handler's static getCacheKey value. getManager reads zObject and zActivity from the request,
 * initialises the cache on first use, and returns the matching handler or null.
 */
package com.alvilin.servlet.util.manager;

import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.cache.GenericCache;
import com.alvilin.core.cache.GenericCacheSource;
import com.alvilin.servlet.exceptions.LswServletException;
import com.alvilin.servlet.util.LswRequestWrapper;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;

public class RequestManagerCache extends GenericCache<String, RequestManager> implements GenericCacheSource<String, RequestManager>
{
   public static final String fileVersion = "#%#Id#%#";

   private static final Logger logCat = Logger.getLogger(RequestManagerCache.class.getName());

   /* Constants */

   private static final String CACHE_NAME = "RequestManager";

   /* Constructors */

   public RequestManagerCache(ServletContext context)
   {
      super(CACHE_NAME, "requestManagerCache_desc");

      this.setSource(this);
      this.context = context;
   }

   /* Abstract Method Implementations */

   public synchronized void doInitCache()
   {
      try
      {
         // Each entry's key comes from the handler's static getCacheKey; for example,
         // SyncQueueChangeRM registers under "SyncQueue.Change". Any exception while building a
         // handler is rethrown unchecked through AlraNoRuntimeException.
         addCacheEntry(UserAddRM.getCacheKey(), new UserAddRM(context));
         addCacheEntry(UserDeleteRM.getCacheKey(), new UserDeleteRM(context));
         addCacheEntry(UserUpdateRM.getCacheKey(), new UserUpdateRM(context));
         addCacheEntry(NewTaskRM.getCacheKey(), new NewTaskRM(context));
         addCacheEntry(CoachButtonRM.getCacheKey(), new CoachButtonRM(context));
         addCacheEntry(TaskCloseRM.getCacheKey(), new TaskCloseRM(context));
         addCacheEntry(TaskDeleteRM.getCacheKey(), new TaskDeleteRM(context));
         addCacheEntry(FileAttachRM.getCacheKey(), new FileAttachRM(context));
         addCacheEntry(FileMaintainAttachRM.getCacheKey(), new FileMaintainAttachRM(context));
         addCacheEntry(TaskDoAttachmentRM.getCacheKey(), new TaskDoAttachmentRM(context));
         addCacheEntry(UserAssumeRM.getCacheKey(), new UserAssumeRM(context));
         addCacheEntry(SessionLogoutRM.getCacheKey(), new SessionLogoutRM(context));
         addCacheEntry(UserGroupRM.getCacheKey(), new UserGroupRM(context));
         addCacheEntry(InternalUserChangeRM.getCacheKey(), new InternalUserChangeRM(context));
         addCacheEntry(UserSettingChangeRM.getCacheKey(), new UserSettingChangeRM(context));
         addCacheEntry(FavoriteExecuteRM.getCacheKey(), new FavoriteExecuteRM(context));
         addCacheEntry(EventMonitorRM.getCacheKey(), new EventMonitorRM(context));
         addCacheEntry(TaskCleanupRM.getCacheKey(), new TaskCleanupRM(context));
         addCacheEntry(EpvManageRM.getCacheKey(), new EpvManageRM(context));
         addCacheEntry(CacheRM.getCacheKey(), new CacheRM(context));
         addCacheEntry(EventMgrQueueRM.getCacheKey(), new EventMgrQueueRM(context));
         addCacheEntry(UserSettingMaintainRM.getCacheKey(), new UserSettingMaintainRM(context));
         addCacheEntry(SyncQueueChangeRM.getCacheKey(), new SyncQueueChangeRM(context));
         addCacheEntry(BlackoutChangeRM.getCacheKey(), new BlackoutChangeRM(context));
         addCacheEntry(SyncUserOrgRM.getCacheKey(), new SyncUserOrgRM(context));
         addCacheEntry(OrgMgmtActivateOrgRM.getCacheKey(), new OrgMgmtActivateOrgRM(context));
      }
      catch (Exception ex)
      {
         throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
      }
   }

   /* Methods */

   private synchronized void addCacheEntry(String cacheKey, RequestManager cacheEntry)
   {
      // On a duplicate key the first registered handler is kept and the later one is only logged
      // as an error, so the registration order in doInitCache decides which one wins.
      if (!cache.containsKey(cacheKey))
      {
         cache.put(cacheKey, cacheEntry);
      }
      else
      {
         logCat.error("Duplicate cache key (" + cacheKey + ")");
      }
   }

   public RequestManager getManager(LswRequestWrapper requestWrapper) throws LswServletException
   {
      RequestManager rm = null;

      String object = null;
      String activity = null;

      object = requestWrapper.getParameter("zObject");
      if (object != null)
      {
         activity = requestWrapper.getParameter("zActivity");
         if (activity != null)
         {
            // Lazy initialisation: the first request that carries both parameters fills the cache
            // before the lookup.
            if(!this.isInitialized())
            {
               initCache();
            }
            // The key is the two parameters joined by a dot, so zObject=Task and zActivity=Cleanup
            // selects the handler registered as "Task.Cleanup".
            rm = getCacheData(object + "." + activity );
            if( rm == null )
            {
               logCat.warn("No RequestManager defined for " + object + "." + activity);
            }
         }
      }
      // Null when zObject or zActivity is missing, or when no handler is registered for the pair;
      // only the latter case is logged as a warning.
      return rm;

   }

   @Override
   public RequestManager loadCacheData(String cacheName, String cacheKey) {
      // This source returns null for every key, so it adds no handlers beyond those registered in
      // doInitCache.
      return null;
   }

// Member Variables

    private ServletContext context;
}
