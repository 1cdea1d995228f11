/*
 * Caches UserInfo objects looked up by user name (String key) or user ID. Loading by one key also
 * stores the result under the other key, unless an entry is already there. putCacheData writes
 * under ID, user name and full name. Removal drops only the given key.
 */
package com.alvilin.server.core.cache;

import com.alvilin.client.persistence.User;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserInfo;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.PsRegistryConstants;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.ejb.persistence.dao.UserDAO;
import com.alvilin.userorg.UserOrgModule;

public class UserInfoCache extends ServerCoreCache<Object,UserInfo>
{
  private static UserInfoCache userInfoCache = null;

  public static synchronized UserInfoCache getInstance()
  {
    if (userInfoCache == null)
    {
      userInfoCache = new UserInfoCache();
    }
    return userInfoCache;
  }

  public UserInfoCache()
  {
    super("UserInfoCache", "userInfoCache_desc");
    setInitializingCache(false);
  }

  @Override
  public void resetCache(Object key)
  {
    synchronized (this)
    {
      // Entries for the same user under its other keys are left in place.
      cache.remove(key);
    }
    CommonServerInstrumentations.genericCacheRemove.record(getName());
  }

  @Override
  public void doInitCache()
  {
  }

  public void updateUserInfocacheData(Object key, UserInfo data)
  {
    synchronized (this)
    {
      // Replaces only the entry under this key; the same user's entries under other keys are not
      // touched.
      cache.put(key, data);
    }
  }

  @Override
  public UserInfo loadCacheData(String cacheName, Object key)
  {
    try
    {
      UserInfo userinfo = null;
      if (key instanceof String)
      {
        String userName = (String)key;
        // A name unknown to the user-organization module returns null without querying the user
        // record.
        if (UserOrgModule.getInstance().userExists(userName))
        {
          userinfo = getUserInfo(userName);
          if (userinfo != null)
          {
            ID<POType.User> bdKey = userinfo.getUserId();
            if (bdKey != null)
            {
              synchronized (this)
              {
                // An entry already cached under the ID is kept rather than replaced by the newly
                // loaded object.
                if (cache.get(bdKey) == null)
                {
                  cache.put(bdKey, userinfo);
                }
              }
            }
          }
        }
      }
      else if (key instanceof ID)
      {
        // Only String and ID keys are handled; a key of any other type returns null.
        userinfo = getUserInfo(POType.User.cast((ID)key));
        if (userinfo != null)
        {
          String sKey = userinfo.getUsername();
          if (sKey != null)
          {
            synchronized (this)
            {
              if (cache.get(sKey) == null)
              {
                cache.put(sKey, userinfo);
              }
            }
          }
        }
      }

      return userinfo;
    }
    catch (AlraNoException twe)
    {
      // The checked exception is wrapped in a plain RuntimeException that carries its message.
      throw new RuntimeException("Error loading cache data: " + twe, twe);
    }
  }

  @Override
  protected void putCacheData(Object name, UserInfo data)
  {
    synchronized (this)
    {
      // The name argument is ignored. A later lookup by full name hits this entry, but on a miss a
      // String key is loaded as a user name.
      cache.put(data.getUserId(), data);
      cache.put(data.getUsername(), data);
      cache.put(data.getFullname(), data);
    }
  }

  private UserInfo getUserInfo(ID<POType.User> userId) throws AlraNoException
  {
    UserDAO dao = (UserDAO)Registry.getInstance().getObject(PsRegistryConstants.DAO_USER);
    return UserCore.toUserInfo(dao.findQuietlyByPrimaryKey(userId));
  }

  private UserInfo getUserInfo(String userName) throws AlraNoException
  {
    return UserCore.toUserInfo(UserCore.findByFilter(userName));
  }
}
