/*
 * Caches per-user profile data keyed by numeric user id. Each Profile is built on a miss from the
 * user store and from the security delegate's user attributes and locale preferences. Static
 * getInstance returns the instance registered with CacheManager, constructing and thereby
 * registering one if none exists, and getProfile reads through it. Entries can be dropped singly
 * with resetCache(Object), which also records a cache-removal instrumentation event, or all at
 * once through doResetCache.
 */
package com.alvilin.servlet.util;

import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.User;
import com.alvilin.client.persistence.UserFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.UserInfo;
import com.alvilin.core.UserLocalePreferences;
import com.alvilin.data.Profile;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.core.GroupCore;
import com.alvilin.server.core.UserCore;
import com.alvilin.servlet.exceptions.CacheException;

import java.math.BigDecimal;
import java.util.Map;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * A cache of profile information, keyed by user id.
 */
public class ProfileCache extends ServletCache<BigDecimal, Profile> {

    public static final String fileVersion = "#%#Id#%#";
    private static final Category logCat = Logger.getLogger(ProfileCache.class);

    private static final String CACHE_NAME        = "ProfileCache";
    private static final String CACHE_DESCRIPTION = "profileCache";

    /**
     * Synchronized so two first callers cannot each construct and register an instance.
     */
    public static synchronized ProfileCache getInstance() {
        ProfileCache instance = (ProfileCache) CacheManager.getCache(CACHE_NAME);
        if (instance == null) {
            instance = new ProfileCache();
        }
        return instance;
    }

    public static Profile getProfile(BigDecimal userId) throws CacheException {
        if (logCat.isDebugEnabled()) {
            logCat.debug("getProfile(" + userId + ")");
        }
        ProfileCache instance = getInstance();
        return instance.getCacheData(userId);
    }

    public synchronized void doResetCache() {
        if (logCat.isDebugEnabled()) {
            logCat.debug("resetCache()");
        }
        super.doResetCache();
    }

    /**
     * Resetting a specific cached entry.
     *
     * @param key the key to reset.
     */
    public synchronized void resetCache(Object key) {
        // The key must be a BigDecimal user id; any other type fails the cast with
        // ClassCastException.
        BigDecimal userId = (BigDecimal) key;
        if (logCat.isDebugEnabled()) {
            logCat.debug("resetC(" + userId + ")");
        }
        cache.remove(userId);
        CommonServerInstrumentations.genericCacheRemove.record(getName());
    }

    protected ProfileCache() {
        super(CACHE_NAME, CACHE_DESCRIPTION);
    }

    public Profile loadCacheData(String cacheName, BigDecimal userId) {
        if (logCat.isDebugEnabled()) {
            logCat.debug("loadCacheData(" + cacheName + ", " + userId + ")");
        }
        try {
            User uxref = UserFactory.getInstance().findByPrimaryKey(ID.get(POType.User, userId));
            Profile profile = new Profile();
            ID<POType.User> uid = null;

            if (uxref == null) {
                // Fallback when the persistent user lookup finds nothing; the id used for the
                // delegate calls below comes from whichever source answered.
                UserInfo ui = UserCore.getUserInfoObject(userId);

                if (ui == null) {
                    return null;       // no such userId -- not cached
                } else {
                    uid = ui.getUserId();
                }
            } else {
                uid = uxref.getUserId();
            }


            // The profile keeps the caller's BigDecimal key, not the converted uid.
            profile.setUserId(userId);


            Map attributes = SecurityDelegateFactory.getInstance().newInstance().getUserAttributes(uid);


            if (attributes.get("Task Email Address") != null) {
                profile.setTaskEmail((String) attributes.get("Task Email Address"));
            }
            // -1 marks no primary group; it stays when the attribute is absent or is not a number.
            BigDecimal primaryRoleId = BigDecimal.valueOf(-1);
            if (attributes.get("Primary Group") != null) {
                try {
                    String roleIdString = (String)attributes.get("Primary Group");
                    if (roleIdString != null) {
                        // The parsed id is stored before the group check, so an id such as 42 for
                        // a missing group is logged as an error yet still ends up in the profile,
                        // while a value like "abc" fails parsing and leaves -1.
                        primaryRoleId = new BigDecimal(roleIdString);
                        UserGroup groupInfo = GroupCore.getGroup(primaryRoleId);
                        if (groupInfo == null) {
                            throw new AlraNoException("Current primary group value does not exist. User id: " + userId + ". Primary group id: " + primaryRoleId + ".");
                        }
                    }
                }
                catch (Exception ignore) {
                    logCat.error("Cannot determine user's Primary Group: " + ignore, ignore);
                }
            }
            profile.setPrimaryRoleId(primaryRoleId);

            UserLocalePreferences prefs = SecurityDelegateFactory.getInstance().newInstance().getUserLocalePreferences(uid);
            if ( null != prefs) {
                profile.setPreferences(prefs.getLocale());
            }

            String taskNotify = (String)attributes.get("Task Notification");
            // Only a value equal to "true" ignoring case, such as "TRUE", turns notification on;
            // otherwise the setter is not called.
            if ((taskNotify != null) && taskNotify.equalsIgnoreCase("true")) {
                profile.setTaskNotification(true);
            }

            return profile;
        } catch (Exception e) {
            // Every failure while building, checked or unchecked, is rethrown as an unchecked
            // exception, so no half-built Profile is returned.
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }
}
