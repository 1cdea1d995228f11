/*
 * Resolves platform users by numeric id or by name through UserInfoCache, and saves a new user row
 * the first time a name known to UserOrgModule has none. Id lookups go through getUserInfoObject,
 * which turns away null and non-positive ids before the cache is asked. Name lookups go through
 * getOrCreateUserInfoObject, which tries the cache, then the user DAO, then the user-org module. A
 * created user is added to the "tw_allusers" group, and its cache entries are dropped if the
 * surrounding transaction does not commit. getAllUsers and getUsersByFilter send every name
 * through that same path, so listing users can insert rows.
 */
package com.alvilin.server.core;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.delegate.InternalGroupsDelegateFactory;
import com.alvilin.client.persistence.User;
import com.alvilin.client.persistence.UserFactory;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.StringUtilities;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserInfo;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.PsRegistryConstants;
import com.alvilin.server.core.cache.UserInfoCache;
import com.alvilin.server.ejb.persistence.Filter;
import com.alvilin.server.ejb.persistence.FindByNameCaseInsensitiveFilter;
import com.alvilin.server.ejb.persistence.FindByNameFilter;
import com.alvilin.server.ejb.persistence.dao.UserDAO;
import com.alvilin.userorg.UserOrgModule;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;

public final class UserCore
{
    /**
     * Log4j category
     */
    private static Category logCat = Logger.getLogger(UserCore.class.getName());

    /**
     * Keys into UserInfo.getUserData(); toUserInfo fills only the full-name key, while
     * getUserLocale reads the locale key.
     */
    private final static String ATTRIBUTE_FULL_NAME = "Full Name";
    private final static String ATTRIBUTE_LOCALE = "Locale";

    public static String getUsername(ID<POType.User> userId)
    {
        // Unwraps the typed id to a BigDecimal; the BigDecimal overload then wraps it back into an
        // ID through getUserInfoObject.
        return getUsername(ID.getBigDecimal(userId));
    }

    public static String getUsername(BigDecimal userId)
    {
        UserInfo info = getUserInfoObject(userId);
        if (info != null)
            return info.getUsername();
        return null;
    }
    
    public static Locale getUserLocale(final BigDecimal uid) {
    	// A missing user or a missing locale entry falls back to English. A present value is used
    	// as the language part only, so "fr" gives Locale("fr") with no country.
    	final String sLocale = getUserInfo(uid, UserCore.ATTRIBUTE_LOCALE);
    	return (sLocale != null) ? new Locale(sLocale) : Locale.ENGLISH;
    }
    
    public static String getUserFullName(final BigDecimal uid) {
    	return getUserInfo(uid, UserCore.ATTRIBUTE_FULL_NAME);
    }

    private static String getUserInfo(BigDecimal uid, String data)
    {
        UserInfo info = getUserInfoObject(uid);
        if (info != null)
        {
            // The entry is cast to String, and an absent key yields null, the same result as an
            // unknown user.
            return (String) info.getUserData().get(data);
        }
        return null;
    }
    
    
    public static UserInfo getUserInfoObject(BigDecimal uid)
    {
    	return getUserInfoObject(ID.get(POType.User, uid));
    }
    
    public static UserInfo getUserInfoObject(ID<POType.User> userId)
    {
        // Null, zero and negative ids return null without touching the cache. longValue drops any
        // fraction, so 0.5 counts as 0 and is rejected.
        if (userId == null || ID.getBigDecimal(userId).longValue() <= 0)
            return null;
        return UserInfoCache.getInstance().getCacheData(userId);
    }

    public static BigDecimal getOrCreateUserId(String username) throws AlraNoException
    {
        UserInfo ui = UserCore.getOrCreateUserInfoObject(username);
        return ui == null ? null : ID.getBigDecimal(ui.getUserId());
    }

    public static UserInfo getOrCreateUserInfoObject(String userName) throws AlraNoException
    {
        return getOrCreateUserInfoObject(userName, false);
    }

     /**
     * @param userName
     * @param isCheckForUpdates get user object and update it if something changed in user's attributes.
     * @return corresponding {@link UserInfo}
     * @throws AlraNoException
     */
    public static UserInfo getOrCreateUserInfoObject(final String userName, final boolean isCheckForUpdates) throws AlraNoException {    	
    	// The literal name "UNAUTHENTICATED" gets no lookup and no row, only null.
    	if ("UNAUTHENTICATED".equals(userName))
    		return null;
    	
   		// On a cache hit the DAO and the user-org module are skipped, unless isCheckForUpdates
   		// asks for the full-name comparison below.
   		UserInfo userInfo = UserInfoCache.getInstance().getCacheData(userName);
		
    	if (null == userInfo) {
    		User user = findByFilter(userName);
    		// A row is created only when the DAO finds no user with this name and the user-org
    		// module reports that the name exists.
    		if ((null == user) && UserOrgModule.getInstance().userExists(userName)) {
    			user = new User();
    			user.setUserName(userName);
    			// The stored full name is the user-org module's principal description for the
    			// name.
    			user.setFullName(UserOrgModule.getInstance().getPrincipalDescription(userName));
    			// The save runs with id 1 as the acting user. Afterwards user.getId() is read as
    			// the id of the new row.
    			try {
    				((UserDAO) Registry.getInstance().getObject(PsRegistryConstants.DAO_USER)).save(ID.get(POType.User, BigDecimal.valueOf(1)), Collections.singleton(user), null);				// System user
    				if (logCat.isInfoEnabled())
    					logCat.info("Created new userId = " + user.getId() + " for " + userName);			
    				// The cache keeps the new user only once its row is committed: a rolled-back
    				// transaction takes the row, so it takes the cache's entries too.
    				final ID<POType.User> createdId = user.getId();
    				// Without an active Spring transaction synchronization no rollback hook is
    				// registered, and the cache entries stay whatever the outcome.
    				if (TransactionSynchronizationManager.isSynchronizationActive()) {
    					TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
    						public void afterCompletion(int status) {
    							// On rollback or unknown status the entries under both the id and
    							// the name are evicted. On commit they are kept.
    							if (status != STATUS_COMMITTED) {
    								UserInfoCache.getInstance().resetCache(createdId);
    								UserInfoCache.getInstance().resetCache(userName);
    							}
    						}
    					});
    				}
    				// reget user from cache after the save
    				UserInfo userCacheData = UserInfoCache.getInstance().getCacheData(user.getId());
    				ID<POType.User> userId = userCacheData.getUserId();
    				// now we need to add the user to core group tw_allusers
					InternalGroupsDelegateFactory.getInstance().newInstance().addUserToInternalGroup(userId, GroupCore.getOrCreateGroup("tw_allusers").getGroupId());
					userInfo = userCacheData;
    			}
    			catch(DataIntegrityViolationException dive) {
    				// Another thread may have added the same user at the same time; in that case
    				// the user is now in the cache, so retrieve the object added by the competing thread.
    				userInfo = UserInfoCache.getInstance().getCacheData(userName); // if still not found, then throw exception
    				// If the competing insert is already visible in the cache, its entry is
    				// returned. Otherwise the original violation is rethrown, wrapped as
    				// AlraNoException.
    				if (userInfo == null) {
    					throw AlraNoException.asAlraNoException(dive);
    				}
    			}
    		}
    	}
    	else if (isCheckForUpdates) {
    		if (logCat.isInfoEnabled()) {
    			logCat.info("Checking user " + userName + " for new updates...");
    		}
    		// Update check: the user-org description is compared with the cached full name. Only
    		// on a difference is the row loaded, saved and the cache entry replaced by id.
    		String fullName = UserOrgModule.getInstance().getPrincipalDescription(userInfo.getUsername());
    		if (!StringUtilities.isStringEqual(fullName, userInfo.getFullname())) {
    			if (logCat.isInfoEnabled()) {
    				logCat.info("Fullname for user " + userName + " has changed. Updating...");
    			}
    			final User user = UserFactory.getInstance().findByPrimaryKey(userInfo.getUserId());
    			user.setFullName(fullName);
    			UserFactory.getInstance().save((AbstractPO) user);
    			// The rebuilt UserInfo from toUserInfo holds only the full-name entry in its user
    			// data.
    			userInfo = toUserInfo(user);
    			UserInfoCache.getInstance().updateUserInfocacheData(user.getId(), userInfo);
    		}
    	}
    	return userInfo;
    }
    
    
    public static User findByFilter(final String userName) throws AlraNoException{		
		// The filter type follows the isCaseInsensitiveSecurityCache flag. The first match is
		// returned, or null when none is found. The instrumentation period is closed in finally,
		// so it ends even when the query throws.
		final UserDAO dao = (UserDAO) Registry.getInstance().getObject(PsRegistryConstants.DAO_USER);
		User user = null;
        int period = CommonServerInstrumentations.findByFilterPeriod.begin("UserCore");

		try {
			final List<User> users = dao.findByFilter(TWConfiguration.getInstance().getCommon().isCaseInsensitiveSecurityCache() ? (Filter) new FindByNameCaseInsensitiveFilter(
					userName) : new FindByNameFilter(userName));
			if (!users.isEmpty()) {
				user = users.get(0);
			}
		} finally {
			CommonServerInstrumentations.findByFilterPeriod.end(period);
		}
		return user;

	}
    
    
    public static UserInfo toUserInfo(User user)
    {
		// A null user gives null. Any exception while copying fields is logged and also gives
		// null.
		if (user == null)
		{
			return null;
		}
        
        UserInfo userInfo = new UserInfo();
        
        try {
        	String username = user.getUserName();
            userInfo.setUsername(username);
            userInfo.setUserId(user.getId());
        
            Map userData = new HashMap();
            userData.put(ATTRIBUTE_FULL_NAME, user.getFullName());
            userInfo.setUserData(userData);
        }
        catch (Exception e) {
            userInfo = null;
            logCat.error("Cannot create UserInfo object: " + e, e);
        }
        
        return userInfo;
    }
    
    /**
     * Entries are evicted under both keys because the cache is read both by id and by name.
     */
    public static void resetCache(ID<POType.User> id, String name)
    {
        UserInfoCache.getInstance().resetCache(id);
        UserInfoCache.getInstance().resetCache(name);
    }

    public static void resetCache()
    {
        UserInfoCache.getInstance().resetCache();
    }

    public static List<UserInfo> getAllUsers() throws AlraNoException {
		final List<UserInfo> output;
		
		// Each name passes through getOrCreateUserInfoObject, so listing can create rows. The list
		// can hold null entries, for instance for "UNAUTHENTICATED", and one failing name aborts
		// the whole call.
		final List<String> usernames = UserOrgModule.getInstance().getAllUsers();
		output = CollectionsFactory.newArrayList(usernames.size());
		for (final String username : usernames) {
			output.add(getOrCreateUserInfoObject(username));
		}
				
		return output;
    }
    
    public static List<UserInfo> getUsersByFilter(final String filter) throws AlraNoException {
		final List<UserInfo> output;
		
		// Same per-name path as getAllUsers, limited to the names the user-org module returns for
		// the filter string.
		final List<String> usernames = UserOrgModule.getInstance().getUsersWithFilter(filter);
		output = CollectionsFactory.newArrayList(usernames.size());
		for (final String username : usernames) {
			output.add(getOrCreateUserInfoObject(username));
		}

		return output;
    }
}
