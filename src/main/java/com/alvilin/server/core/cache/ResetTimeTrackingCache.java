package com.alvilin.server.core.cache;

import com.gartaro.langutil.collections.CollectionsFactory;

import java.util.Map;

/**
 * This class implements a cache that keeps track of when it was reset.
 * These times can be queried to see whether an item retrieved in the past can be considered to be valid.
 */
public abstract class ResetTimeTrackingCache<K, V> extends ServerCoreCache<K,V>
{
  public ResetTimeTrackingCache(String name, String description)
  {
    super(name, description);
  }

  /**
   * We need to track the time we last reset for each key so if we return to the map and the timestamp
   * returned is less than the timestamp here then the cached values are invalid
   */
  protected Map<K, Long> resetTimes = CollectionsFactory.newConcurrentHashMap();
  protected long lastResetTime = 0;

  /**
   * Before any reset, the first call stamps the current time, so callers always get a non-zero
   * time to compare against.
   */
  public long getLastResetTime()
  {
    if (lastResetTime == 0)
    {
      lastResetTime = System.currentTimeMillis();
    }
    return lastResetTime;
  }

  /**
   * This returns the last time that the key was reset, or the first time in the case that it was not
   */
  public long getLastResetTime(K key)
  {
    Long lastTime = resetTimes.get(key);
    if (lastTime == null)
    {
      // An unseen key is stamped now and remembered, so later calls return the same time until
      // that key is reset.
      lastTime = System.currentTimeMillis();
      resetTimes.put(key, lastTime);
    }
    return lastTime;
  }

  /**
   * Resets the cache, keeping track of the time per key, or the time for the entire cache if key is null
   */
  @Override
  public void resetCache(Object key)
  {
    if (key == null)
    {
      // A null key falls through to the whole-cache reset instead of a per-key one.
      resetCache();
      return;
    }
    else
    {
      // This cast is unchecked and throws nothing here; a key of another type is still removed and
      // stamped.
      K typedKey = (K) key;
      cache.remove(typedKey);
      // use one timestamp for both the key and the whole cache
      long time = System.currentTimeMillis();
      resetTimes.put(typedKey, time);
      lastResetTime = time;
    }
  }

  @Override
  protected void doResetCache()
  {
    super.doResetCache();
    // After clearing, the next getLastResetTime(key) for any key stamps a fresh current time.
    resetTimes.clear();
    lastResetTime = System.currentTimeMillis();
  }
}
