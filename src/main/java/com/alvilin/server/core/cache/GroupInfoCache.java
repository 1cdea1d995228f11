/*
 * Caches user groups under both their ID and their group name, so a lookup by either key finds the
 * same object. Loading reads the group from the UserGroupFactory. For security groups it also
 * brings the stored description in line with the user-organization module. Removal clears both
 * keys of a group together.
 */
package com.alvilin.server.core.cache;

import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.UserGroupFactory;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.StringUtilities;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.userorg.UserOrgModule;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class GroupInfoCache extends ServerCoreCache<Object,UserGroup>
{
  private static Category logCat = Logger.getLogger(GroupInfoCache.class.getName());

  private static GroupInfoCache groupInfoCache = null;

  public static synchronized GroupInfoCache getInstance()
  {
    if (groupInfoCache == null)
    {
      groupInfoCache = new GroupInfoCache();
    }
    return groupInfoCache;
  }

  public GroupInfoCache()
  {
    super("GroupInfoCache", "groupInfoCache_desc");
    setInitializingCache(false);
  }

  @Override
  public void resetCache(Object key)
  {
    synchronized (this)
    {
      UserGroup removed = cache.remove(key);
      // Removing by one key must also drop the group's other key, or a lookup by that key would
      // still return the old group. Example: resetCache("admins") removes the name entry, then the
      // ID entry, then the name again.
      if (removed != null)
      {
        cache.remove(removed.getId());
        cache.remove(removed.getGroupName());
      }
    }
    // Recorded on every call, even when the key was not cached.
    CommonServerInstrumentations.genericCacheRemove.record(getName());
  }

  @Override
  public void doInitCache()
  {
  }

  @Override
  public UserGroup loadCacheData(String cacheName, Object key)
  {
    UserGroup userGroup = null;
    try
    {
      // Only String and ID keys are looked up; a key of any other type returns null.
      if (key instanceof String)
      {
        userGroup = (UserGroup)UserGroupFactory.getInstance().findByName((String)key);
      }
      else if (key instanceof ID)
      {
        userGroup = (UserGroup)UserGroupFactory.getInstance().findQuietlyByPrimaryKey(POType.UserGroup.cast((ID)key));
      }

      // A load can write to the database: when a security group's role description differs from
      // its stored one, the group is updated and saved before being returned.
      if (userGroup != null && userGroup.getUserGroupType() == UserGroup.UserGroupType.SECURITY)
      {
        if (logCat.isInfoEnabled())
          logCat.info("Checking group " + userGroup.getGroupName() + " for new updates...");

        String description = UserOrgModule.getInstance().getRoleDescription(userGroup.getGroupName());
        if (!StringUtilities.isStringEqual(description, userGroup.getDescription()))
        {
          if (logCat.isInfoEnabled())
            logCat.info("Description for group " + userGroup.getGroupName() + " has changed. Updating...");

          userGroup.setDescription(description);
          UserGroupFactory.getInstance().save((AbstractPO)userGroup);
        }
      }
    }
    catch (AlraNoException ex)
    {
      // The checked exception is rethrown unchecked because the overridden method declares none.
      throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
    }

    return userGroup;
  }

  public void addCacheData(UserGroup data)
  {
    // putCacheData ignores its name argument, so null is enough here.
    putCacheData(null,data);
  }

  @Override
  protected void putCacheData(Object name, UserGroup data)
  {
    synchronized (this)
    {
      // Both keys match the two key types loadCacheData accepts.
      cache.put(data.getId(), data);
      cache.put(data.getGroupName(), data);
    }
  }
}
