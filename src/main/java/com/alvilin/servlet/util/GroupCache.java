/*
 * Caches user groups by numeric group id, loading them from the security delegate either one at a
 * time on a miss or all at once. Static accessors look up the instance registered with
 * CacheManager under CACHE_NAME and construct one if none exists; construction registers it
 * through ServletCache. The initAll flag records that the full list has been loaded, so
 * getAllGroups fetches every group only once per reset. doResetCache clears both the entries and
 * the flag, then reloads everything eagerly.
 */
package com.alvilin.servlet.util;

import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.cache.GenericCacheSource;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Group cache.
 */
public class GroupCache extends ServletCache<BigDecimal, UserGroup>
    implements GenericCacheSource<BigDecimal, UserGroup> {

    public static final String fileVersion = "#%#Id#%#";

    /**
     * Returns information for a specific group identified by its group id.
     *
     * @param groupId group id.
     * @return group information or null if group with the specified group id does not exist.
     */
    public static UserGroup getGroup(BigDecimal groupId) {
        GroupCache instance = (GroupCache) CacheManager.getCache(CACHE_NAME);
        if (instance == null) {
            instance = new GroupCache();
        }
        return instance.getCacheData(groupId);
    }

    public synchronized void doResetCache() {
        super.doResetCache();
        // Cleared first so that if the reload below throws, the flag stays false and the next
        // getAllGroups tries the full load again.
        initAll = false;
        initAll();
    }

    /**
     * Return group information.
     *
     * @return array of all groups sorted alphabetically by name.
     */
    public static UserGroup[] getGroups() {
        GroupCache instance = (GroupCache) CacheManager.getCache(CACHE_NAME);
        if (instance == null) {
            instance = new GroupCache();
        }
        return instance.getAllGroups();
    }

    /**
     * Clears the group cache and reloads all groups.
     */
    public static void clearCache() {
        GroupCache instance = (GroupCache) CacheManager.getCache(CACHE_NAME);
        if (instance == null) {
            instance = new GroupCache();
        }
        instance.resetCache();
    }

    /**
     * Return information about all groups.
     *
     * @return array of all groups sorted alphabetically by name.
     */
    UserGroup[] getAllGroups() {
        access();
        if (!isCacheOn()) {
            resetCache();
            uaccess();
        }
        // Checking and loading under the lock keeps two callers from both running the full load;
        // initAll takes the same lock again, which is reentrant.
        synchronized (this) {
            if (!initAll) {
                initAll();
            }
        }
        List<UserGroup> cacheEntries =  getAllCacheData();

        int size = cacheEntries.size();

        UserGroup[] groups = cacheEntries.toArray(new UserGroup[size]);
        // Sorted on every call, by name ignoring case, into a new array, so callers never share or
        // reorder the cached order.
        Arrays.sort(groups, groupComparator);
        return groups;
    }

    private GroupCache() {
        super(CACHE_NAME, "groupCache_desc");
    }

    public void initAll() {
        List<UserGroup> all;
        try {
            all = SecurityDelegateFactory.getInstance().newInstance().listAllGroups();
        } catch (AlraNoException e) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
        synchronized (this) {
            for (UserGroup aGroup : all) {
                // Null entries from the delegate are skipped; each group is keyed by its id
                // converted to BigDecimal, matching the keys getGroup uses.
                if (aGroup != null) {
                    cache.put(ID.getBigDecimal(aGroup.getGroupId()), aGroup);
                }
            }
            initAll = true;
        }
    }

    @Override
    public UserGroup loadCacheData(String cacheName, BigDecimal key) {
        try {
            // Converts the plain numeric key into a typed group ID for the delegate; the checked
            // exception is rethrown unchecked, as in initAll.
            ID<POType.UserGroup> groupId = ID.get(POType.UserGroup, key);
            return SecurityDelegateFactory.getInstance().newInstance().getGroup(groupId);
        } catch (AlraNoException e) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    private boolean initAll = false;

    public static String CACHE_NAME = "GroupCache";

    private static class GroupComparator implements Comparator<UserGroup> {
        public int compare(UserGroup o1, UserGroup o2) {
            return o1.getName().compareToIgnoreCase(o2.getName());
        }
    }

    private static GroupComparator groupComparator = new GroupComparator();
}
