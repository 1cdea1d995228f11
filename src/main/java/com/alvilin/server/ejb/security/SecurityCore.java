/*
 * Serves the security delegate calls on the server: it works out who the caller is, keeps that
 * user's runtime group bindings and attribute values in step with the user-org module, records
 * which users may act as which others, and answers user and group searches. The caller's identity
 * starts from the SecurityContext held in the Registry; a UserPreference, when given, is passed to
 * the user-org module to resolve the effective user, which may be an assumed one, while the
 * getReal methods ignore it. Preferences such as task email and locale are stored as named user
 * attributes and written through setUserAttributes, which compares against getUserAttributes
 * before saving. initializeNewLogin is the login step: it takes database locks, rebinds group
 * membership and returns role names. Searches use SQL through the registered SimpleJdbcTemplate,
 * DAOs from the Registry, or GroupCore and UserCore, and the class holds no state besides its
 * logger.
 */
package com.alvilin.server.ejb.security;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.common.ListResult;
import com.alvilin.client.delegate.SecurityDelegate;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.User;
import com.alvilin.client.persistence.UserAssume;
import com.alvilin.client.persistence.UserAssumeFactory;
import com.alvilin.client.persistence.UserAttribute;
import com.alvilin.client.persistence.UserAttributeDefValue;
import com.alvilin.client.persistence.UserAttributeDefinition;
import com.alvilin.client.persistence.UserAttributeDefinitionFactory;
import com.alvilin.client.persistence.UserAttributeFactory;
import com.alvilin.client.persistence.UserFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.UserGroupFactory;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.ProcessUserPreferences;
import com.alvilin.core.Registry;
import com.alvilin.core.StringUtilities;
import com.alvilin.core.StringUtils;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.UserInfo;
import com.alvilin.core.UserLocalePreferences;
import com.alvilin.core.UserPreference;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.data.AssumeUserInfo;
import com.alvilin.data.UserGroupAutoCompleteData;
import com.alvilin.server.CoreBean;
import com.alvilin.server.PsRegistryConstants;
import com.alvilin.server.SecurityContext;
import com.alvilin.server.core.DBLockHelper;
import com.alvilin.server.core.GroupCore;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.ejb.persistence.Filter;
import com.alvilin.server.ejb.persistence.dao.GroupGroupMemberDAO;
import com.alvilin.server.ejb.persistence.dao.UserGroupDAO;
import com.alvilin.userorg.UserOrgModule;
import com.alvilin.utility.db.QueryUtil;
import com.alvilin.utility.i18n.LocaleUtils;
import com.alvilin.utility.spring.TransactionType;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.simple.ParameterizedRowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.transaction.annotation.Propagation;

/**
 * Session Bean implementation class
 */
@CoreBean(ejbImplClassName="com.alvilin.server.ejb.security.SecurityBean")
public class SecurityCore implements SecurityDelegate {
    private static final Logger logger = Logger.getLogger(SecurityCore.class);
    
    /**
     * Use this value for the "limit" parameter in "listUserNamesWithFilter(String,int)" if no limit is wanted.
     */
    public static final int NO_USER_LIMIT = 0;
    
    /**
     * Retrieves the id of the user to assume if any, otherwise the real user
     */
    @TransactionType(propagation=Propagation.REQUIRED)
    public ID<POType.User> getCurrentUserId(UserPreference userPreference)
            throws AlraNoException {
        if (logger.isDebugEnabled()) {
            logger.debug("SecurityBean.getCurrentUserId(" + userPreference + ")");
        }

        // A null preference skips the user-org lookup and returns the id held by the security
        // context directly. Otherwise the context's principal name is resolved through the
        // user-org module together with the preference, so an assume setting carried by the
        // preference can yield a different user's id.
        if (userPreference == null) {
            return getCurrentUserId();
        }

        String name = getCurrentUserName();
        ID<POType.User> id = UserOrgModule.getInstance().getIdFromPrincipalName(name, userPreference);
        if (logger.isDebugEnabled()) {
            logger.debug("getCurrentUserId() name=" + name + ", id=" + id);
        }
        return id;
    }
    
    /**
     * Reads the id straight from the SecurityContext registered under SECURITY_CONTEXT, with no
     * preference applied; isAdminUser and getUserLocalePreferences use it as the default when they
     * are given no id.
     */
    private ID<POType.User> getCurrentUserId() {
        SecurityContext securityContext = (SecurityContext)Registry.getInstance().getObject(PsRegistryConstants.SECURITY_CONTEXT);
        return securityContext.getCurrentUserId();
    }

    /**
     * Retrieves the name of the user to assume, otherwise the real user
     */
    private String getCurrentUserName() {
        // Returns the context's username unchanged; getRealUserName, getRealUserId,
        // initializeNewLogin and the assume methods all start from this name before any preference
        // is applied.
        SecurityContext securityContext = (SecurityContext)Registry.getInstance().getObject(PsRegistryConstants.SECURITY_CONTEXT);
        return securityContext.getCurrentUsername();
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public String getCurrentUserName(UserPreference userPreference)
            throws AlraNoException {
        if (logger.isDebugEnabled()) {
            logger.debug("SecurityBean.getCurrentUserName(" + userPreference + ")");
        }
        // The name is derived from the resolved id rather than taken from the context, so
        // whichever user the preference resolves to, possibly an assumed one, determines the name
        // returned.
        ID<POType.User> id = getCurrentUserId(userPreference);
        String name = UserCore.getUsername(ID.getBigDecimal(id));
        if (logger.isDebugEnabled()) {
            logger.debug("getCurrentUserName() id=" + id + ", name=" + name);
        }
        return name;
    }

    /**
     * Returns the id of the real (not assumed) user.
     */
    @TransactionType(propagation=Propagation.REQUIRED)
    public ID<POType.User> getRealUserId() {
        if (logger.isDebugEnabled()) {
            logger.debug("SecurityBean.getRealUserId()");
        }

        String name = getCurrentUserName();
        // Unlike getCurrentUserId, no preference is passed and the module's real-id lookup is
        // used, so an assume setting does not change the result.
        ID<POType.User> id = UserOrgModule.getInstance().getRealIdFromPrincipalName(name);
        if (logger.isDebugEnabled()) {
            logger.debug("getRealUserId() name=" + name + ", id=" + id);
        }
        return id;
    }

    @TransactionType(propagation=Propagation.SUPPORTS)
    public String getRealUserName() {
        if (logger.isDebugEnabled()) {
            logger.debug("SecurityBean.getRealUserName()");
        }
        // The context username is returned as is; this and getCurrentUserName(UserPreference)
        // differ only in whether the preference is applied.
        String name = getCurrentUserName();

        if (logger.isDebugEnabled()) {
            logger.debug("getRealUserName() name=" + name);
        }
        return name;
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public List<String> initializeNewLogin(UserPreference userPreference) throws AlraNoException {
        if (logger.isDebugEnabled()) {
            logger.debug("SecurityCore.initializeNewLogin(" + userPreference + ")");
        }
        
        // A database lock named after the context user is taken first and released in the outer
        // finally, so it is freed even when the membership update throws.
        String currentUserName = getCurrentUserName();
        DBLockHelper.createLock(currentUserName, "user login lock");
        try {
            // The assumed user's name is locked too, only when the preference carries one; the
            // nested finally releases it before the outer lock, so locks are released in reverse
            // order of acquisition.
            String assumeUserName = (userPreference != null && userPreference.getAssumeName() != null? userPreference.getAssumeName(): null);
            if (assumeUserName != null) {
                DBLockHelper.createLock(assumeUserName, "user login lock");
            }
            try {
                // Both name and id are resolved with the preference, so the membership refreshed
                // is that of the effective, possibly assumed, user and the returned list holds
                // that user's role names.
                String userName = getCurrentUserName(userPreference);
                ID<POType.User> currentUserId = getCurrentUserId(userPreference);
                return updateGroupMembership(currentUserId, userName);
            } finally {
                if (assumeUserName != null) {
                    DBLockHelper.delete(assumeUserName);
                }
            }
        } finally {
            DBLockHelper.delete(currentUserName);
        }
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public List<String> updateGroupMembership(String userName)
            throws AlraNoException {
        // A null preference is passed, so the id is the one the module maps to this name without
        // any assume setting.
        ID<POType.User> userId = UserOrgModule.getInstance().getIdFromPrincipalName(userName, null);
        return updateGroupMembership(userId, userName);
    }



    /**
     * Rebuilds a user's runtime group bindings from the user-org module's membership list. Each
     * pair is a role name and a flag; only pairs flagged true are bound, but every role name,
     * flagged or not and including ones whose group could not be found, is returned in the
     * module's order.
     */
    private List<String> updateGroupMembership(ID<POType.User> userId, String userName)
            throws AlraNoException {
        // Get the role membership that we should be a member of.
        List<Pair<String, Boolean>> memberships = UserOrgModule.getInstance().getUserMemberOf(userName);
        // The set is sized from the membership count so it need not grow while filling, and as a
        // set it drops repeated group ids.
        Set<ID<POType.UserGroup>> groups = CollectionsFactory.newHashSet(CollectionsFactory.hashMapRequiredCapacity(memberships.size()));
        for (Pair<String, Boolean> membership: memberships) {
            String role = membership.getFirst();
            boolean direct = membership.getSecond();

            if (logger.isDebugEnabled()) {
                logger.debug("Found role membership to " + role);
            }
            // It's possible that the membership might not exist in the model
            UserGroup grp = GroupCore.getOrCreateGroup(role);
            // getOrCreateGroup can return null; such roles are only logged and bound to nothing,
            // yet their names still appear in the returned list.
            if (grp == null) {
                logger.warn("User " + userName + " is a member of '" + role + "', but this role does not exist. Ignoring.");
            } else {
                // Don't put the group into the HashSet twice
                if (direct && !groups.add(grp.getGroupId())) {
                    // add is reached only when direct is true because && short-circuits, so a
                    // repeated direct membership to the same group id is warned about, while pairs
                    // flagged false are never added and never warned about.
                    logger.warn("Skipping duplicate group with id " + grp.getGroupId() +
                            " group is " + grp.getName() + " " + grp.getDescription() +
                            " for user " + userName);
                }
            }
        }

        // Bind groups in runtime
        GroupCore.setUserGroupMembership(userId, groups);
        if(logger.isInfoEnabled()) {
            logger.info("Initializing session DONE for "+userName);
        }

        // Return the list of role names
        return CollectionsFactory.transformCollection(memberships,
                new UnaryFunction<Pair<String, Boolean>, String, RuntimeException>() {
                    // Maps each pair to its role name; the flag is dropped, so callers cannot tell
                    // direct from indirect roles.
                    public String execute(Pair<String, Boolean> membership) throws RuntimeException {
                        return membership.getFirst();
                    }
                } );
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public List<UserInfo> listAllUsers() throws AlraNoException {
        if (logger.isDebugEnabled()) {
            logger.debug("SecurityBean.listAllUsers()");
        }
        return UserCore.getAllUsers();
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public void syncUsers(List<String> users) throws AlraNoException {
        if (logger.isDebugEnabled()) {
            logger.debug("SecurityBean.syncUsers() users=" + users);
        }
        
        // A null list means every user the user-org module reports; an empty list creates nothing
        // but still resets the cache.
        if (users == null) {
            users = UserOrgModule.getInstance().getAllUsers();
        }
        
        // Create the users in our runtime
        for(String userName : users) {
            UserCore.getOrCreateUserInfoObject(userName, true);
        }
        // UserCore's cache is reset once after all users are processed, not after each one.
        UserCore.resetCache();
    }


    /**
     * Get the list of user/roles based on a filter
     */
    @TransactionType(propagation=Propagation.REQUIRED)
    public List<UserGroupAutoCompleteData> retrieveUsersRolesWithFilter(String filter, String mode) throws AlraNoException {
        List<UserGroupAutoCompleteData> data = CollectionsFactory.newArrayList();
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate)Registry.getInstance().getObject(PsRegistryConstants.JDBC_TEMPLATE);

        // Mode is matched case-insensitively: null runs both queries, U only the user query, R
        // only the role query, and any other value runs neither and returns an empty list.
        boolean doUsers = (mode == null || mode.equalsIgnoreCase("U"));
        boolean doRoles = (mode == null || mode.equalsIgnoreCase("R"));
        if (logger.isDebugEnabled()) {
            logger.debug("retrieveUsersRolesWithFilter()" +
                " filter=" + filter +
                " mode=" + mode +
                " doUsers=" + doUsers +
                " doRoles=" + doRoles);
        }

        // Escape LIKE wildcard characters so that they are matched literally.
        // The backslash acts as escape character together with the ESCAPE modifier used in the queries below.
        String theFilter = StringUtilities.replaceCharByString(filter, '_', "\\_");
        // Escaping comes before wrapping so only the caller's own % and _ are escaped. Example:
        // filter a_b% becomes a\_b\% here, then %a\_b\%% after lowercasing and wrapping, which
        // matches any value containing the literal text a_b%.
        theFilter = StringUtilities.replaceCharByString(theFilter, '%', "\\%");

        // The % characters are not included in the replacing done above.
        theFilter = QueryUtil.literal("%" + theFilter.toLowerCase() + "%");
        if (logger.isDebugEnabled()) {
            logger.debug("retrieveUsersRolesWithFilter()" +
                " theFilter=" + theFilter);
        }
        if (doUsers) {
            // Each query has its own catch, so a failing user query is logged and the role query
            // still runs; the list then holds only what succeeded.
            try {
                StringBuffer sql = new StringBuffer();
                sql.append("select USER_NAME,FULL_NAME from LSW_USR_XREF");
                // With a null filter the WHERE clause is omitted and every row of the user table
                // is returned; otherwise both columns are lowercased to match the lowercased
                // pattern.
                if(filter != null) {
                    sql.append(" WHERE LOWER(FULL_NAME) LIKE " + theFilter + " ESCAPE '\\' OR LOWER(USER_NAME) LIKE " + theFilter + " ESCAPE '\\'");
                }
                sql.append(" ORDER BY LOWER(FULL_NAME) ASC");
                // Users are appended first, ordered by lowercased full name, and groups after them
                // in their own order, so the result is two sorted runs rather than one sorted
                // list.
                data.addAll(jdbc.query(sql.toString(), new ParameterizedRowMapper<UserGroupAutoCompleteData>() {
                    public UserGroupAutoCompleteData mapRow(ResultSet rs, int index) throws SQLException {
                        return new UserGroupAutoCompleteData(
                            rs.getString("USER_NAME"),
                            rs.getString("FULL_NAME"),
                            UserGroupAutoCompleteData.TYPE_USER);
                    }
                }));
            } catch (Exception e) {
                logger.error("Exception getting list of users (" + e + ")", e);
            }
        }
        if (doRoles) {
            try {
                StringBuffer sql = new StringBuffer();
                sql.append("select GROUP_NAME,DESCRIPTION from LSW_USR_GRP_XREF");
                // Rows with GROUP_TYPE 2 are excluded; NULL must be named explicitly because a !=
                // comparison with NULL is never true in SQL.
                sql.append(" WHERE (GROUP_TYPE IS NULL OR GROUP_TYPE != 2)");
                if(filter != null) {
                    // The type condition already opened the WHERE clause, so the filter is joined
                    // with AND and its OR is parenthesised so it does not bind to the type
                    // condition.
                    sql.append(" AND ((LOWER(DESCRIPTION) LIKE " + theFilter + " ESCAPE '\\') OR (LOWER(GROUP_NAME) LIKE " + theFilter + " ESCAPE '\\'))");
                }
                sql.append(" ORDER BY LOWER(DESCRIPTION) ASC");
                data.addAll(jdbc.query(sql.toString(), new ParameterizedRowMapper<UserGroupAutoCompleteData>() {
                    public UserGroupAutoCompleteData mapRow(ResultSet rs, int index) throws SQLException {
                        return new UserGroupAutoCompleteData(
                            rs.getString("GROUP_NAME"),
                            rs.getString("DESCRIPTION"),
                            UserGroupAutoCompleteData.TYPE_GROUP);
                    }
                }));
            } catch (Exception e) {
                logger.error("Exception getting list of groups (" + e + ")", e);
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("Returning " + data.size() + " items from retrieveUsersRolesWithFilter");
        }
        return data;
    }

    /**
     * Get the list of Users based on a filter
     */
    @TransactionType(propagation=Propagation.REQUIRED)
    public List<UserInfo> listUsersWithFilter(String filter) throws AlraNoException {
        if (logger.isDebugEnabled()) {
            logger.debug("SecurityBean.listUsersWithFilter(" + filter + ")");
        }

        // Names come from the user-org module with no limit and are then looked up or created as
        // runtime users, so this call can add user records for matching names not yet known at
        // runtime.
        List<String> userNames = listUserNamesWithFilter(filter);
        List<UserInfo> users = getOrCreateUsersByNames(userNames);
        if (logger.isDebugEnabled()) {
            logger.debug("Returning " + users.size() + " items from listUsersWithFilter");
        }
        return users;
    }

    /**
     * Lists the names of the users matching the filter, without a limit.
     */
    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<String> listUserNamesWithFilter(String filter) {
        // NO_USER_LIMIT is passed through; how a zero limit is applied is up to the user-org
        // module.
        return internalListUserNamesWithFilter(filter, NO_USER_LIMIT);
    }

    /**
     * Lists the names of the users matching the filter, up to the given limit.
     */
    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<String> listUserNamesWithFilter(String filter, int limit) {
        return internalListUserNamesWithFilter(filter, limit);
    }

    private List<String> internalListUserNamesWithFilter(String filter, int limit) {
        if (logger.isDebugEnabled()) {
            logger.debug("SecurityBean.listUserNamesWithFilter(" + filter + ")");
        }
        
        if (logger.isDebugEnabled()) {
            logger.debug("listUserNamesWithFilter() filter=" + filter);
        }
                
        // A filter with neither * nor % gets a trailing *, turning plain text into a prefix
        // search: smi becomes smi*, while *smi or s%i pass through unchanged. The filter is
        // dereferenced here, so it must not be null.
        if(filter.indexOf('*') == -1 && filter.indexOf('%') == -1) {
            filter = filter + "*";
        }
        
        List<String> users = UserOrgModule.getInstance().getUsersWithFilter(filter, limit);
        
        if (logger.isDebugEnabled()) {
            logger.debug("Returning " + users.size() + " items from listUserNamesWithFilter");
        }
        
        return users;
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public UserGroup getGroupByName(String groupName) throws AlraNoException {
    	if (groupName == null) {
    		throw new IllegalArgumentException("The 'name' argument cannot be null");
    	}
    	
    	// This goes through getOrCreateGroup, so looking up a name can also create the group; a
    	// null name is rejected before that.
    	return GroupCore.getOrCreateGroup(groupName);
    }

    @TransactionType(propagation=Propagation.SUPPORTS)
    public UserGroup getGroup(ID<POType.UserGroup> groupId) throws AlraNoException {
        if (groupId == null) {
    		throw new IllegalArgumentException("The 'id' argument cannot be null");
    	}
        
        // Calls getGroup rather than getOrCreateGroup, so this path looks a group up by id only.
        return GroupCore.getGroup(groupId);
    }

    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<UserInfo> getUsersByIds(List<ID<POType.User>> userIds) throws AlraNoException {
    // Every element of this list is an ID, so each takes the ID branch, which calls
    // getUserInfoObject rather than the get-or-create method.
    return getOrCreateUsersByIdsOrNames(userIds);
    }
    
    @TransactionType(propagation=Propagation.REQUIRED)
    public List<UserInfo> getOrCreateUsersByIdsOrNames(List userIds) throws AlraNoException {
        // The raw list may mix element types. Strings are resolved with get-or-create, BigDecimal
        // and ID values only with getUserInfoObject, and anything else is logged. Elements that
        // yield no user are logged and left out, so the result can be shorter than the input and
        // positions need not line up.
        List<UserInfo> userInfos = CollectionsFactory.newArrayList();
        for (Object userId : userIds)
        {
            UserInfo userInfo = null;
            // create user record in runtime if no record found with this user id (but the user is properly defined in the
            // user org provider)
            if (userId instanceof String) {
                userInfo = UserCore.getOrCreateUserInfoObject((String)userId);
            } else if (userId instanceof BigDecimal) {
                userInfo = UserCore.getUserInfoObject((BigDecimal)userId);
            } else if (userId instanceof ID) {
				// The ID is cast to a user ID and unwrapped to its BigDecimal so both numeric
				// branches end in the same lookup.
				userInfo = UserCore.getUserInfoObject(ID.getBigDecimal(POType.User.cast((ID) userId)));
			} else {
                logger.error("Unrecognized user ID type: " + userId);
            }
            if (userInfo != null) {
                userInfos.add(userInfo);
            } else {
                logger.error("Cannot find user with user ID: " + userId);
            }
        }
        return userInfos;
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public UserInfo getUserByName(String userName) throws AlraNoException {
        return UserCore.getOrCreateUserInfoObject(userName);
    }


    /**
     * Returns a list of groups that the current user (or the user being impersonated) is a member
     * of
     */
    @TransactionType(propagation=Propagation.REQUIRED)
    public List<UserGroup> listCurrentUserGroupMemberships(UserPreference userPreference)
            throws AlraNoException {
        if (logger.isDebugEnabled()) {
            logger.debug("SecurityBean.listUserGroups(" + userPreference + ")");
        }
        // The effective user's id, after any assume setting in the preference, is what selects the
        // groups.
        return GroupCore.getUserGroupMemberships(getCurrentUserId(userPreference));
    }

    /**
     * Returns a list of role-based security groups that the current user (or the user being impersonated) is a member
     * of
     */
    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<UserGroup> listCurrentUserSecurityGroupMemberships(UserPreference userPreference) throws AlraNoException {
        if (logger.isDebugEnabled()) {
            logger.debug("SecurityBean.listUserGroups(" + userPreference + ")");
        }
        return GroupCore.getUserSecurityGroupMemberships(getCurrentUserId(userPreference));
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public UserInfo getUserInformation(ID<POType.User> userId, UserPreference userPreference)
            throws AlraNoException {
        if (logger.isDebugEnabled()) {
            logger.debug("SecurityBean.getUserInformation(" + userId + ", " + userPreference + ")");
        }

        // A null userId falls back to the effective current user for the preference, so callers
        // pass null to mean themselves.
        if (userId == null) {
            userId = getCurrentUserId(userPreference);
            if (logger.isDebugEnabled()) {
                logger.debug("userId = " + userId);
            }
        }
        return UserCore.getUserInfoObject(userId);
    }

    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<UserGroup> listGroupsWithFilter(String filter) throws AlraNoException {
        // The one-argument form passes -1 as maxGroups and returns only the list, dropping the
        // rest of the ListResult.
        return listGroupsWithFilterInternal(filter, -1).getList();
    }

    @TransactionType(propagation=Propagation.SUPPORTS)
    public ListResult<UserGroup> listGroupsWithFilter(String filter, int maxGroups) throws AlraNoException {
        return listGroupsWithFilterInternal(filter, maxGroups);
    }

    private ListResult<UserGroup> listGroupsWithFilterInternal(String filter, int maxGroups) throws AlraNoException {
        if (logger.isDebugEnabled()) {
            logger.debug("SecurityCore.listGroupNamesWithFilter(" + filter + ", " + maxGroups + ")");
        }

        // Only groups whose GROUP_TYPE is 0 or 3 are listed, and the group named in the extra
        // clause is excluded on every call.
        Map<String, Object> whereClauses = Collections.<String, Object>singletonMap("GROUP_TYPE",
                Arrays.asList(new Integer[]{0, 3}));
        String additionalWhereClauses = "GROUP_NAME NOT IN ('TWSecurityProviderUsers')";
        // The user-facing wildcard is *: a leading * becomes %, a trailing * is removed and a % is
        // always appended, so *adm* gives %adm%, adm gives adm%, and a lone * gives %%, matching
        // every name. A * inside the text passes through unchanged.
        if (filter != null) {
            //filter wildcard is * (sql wildcard is %) need to convert the  user search filter for sql query
            String searchPattern = "";
            if (filter.startsWith("*")) {
                searchPattern += "%";
                filter = filter.substring(1);
            }
            if (filter.endsWith("*"))
                filter = filter.substring(0, filter.length()-1);
            searchPattern += filter + "%";

            // Both the column and the pattern are lowercased, so the match ignores case; the
            // pattern goes through QueryUtil.literal before being placed in the clause.
            additionalWhereClauses += " AND LOWER(GROUP_NAME) LIKE LOWER(" + QueryUtil.literal(searchPattern) + ")";
        }
        List<String> orderClauses = Arrays.asList("GROUP_NAME");
        UserGroupDAO dao = (UserGroupDAO)Registry.getInstance().getObject(PsRegistryConstants.DAO_USER_GROUP);
        // Results are ordered by GROUP_NAME, and maxGroups is handed to the DAO unchanged.
        ListResult<UserGroup> groups = dao.findOrdered(whereClauses, orderClauses, maxGroups, new String[]{additionalWhereClauses});
        if (logger.isDebugEnabled()) {
            logger.debug("Returning " + groups.getList().size() + " items from listGroupNamesWithFilter");
        }
        return groups;
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public List<UserGroup> listAllGroups() throws AlraNoException {
        return GroupCore.getAllGroups();
    }

    /*
     * Lists the groups matching the given filter
     */
    @TransactionType(propagation=Propagation.REQUIRED)
    public List<UserGroup> listGroups(Filter filter) throws AlraNoException {
        return GroupCore.getGroups(filter);
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public void setProcessUserPreferences(ID<POType.User> userId, ProcessUserPreferences preferences)
            throws AlraNoException {
        // All four keys are put in the map on every call, even with null values, so
        // setUserAttributes compares each against the stored value and can clear it.
        Map<String, String> userAttrValues = new HashMap<String, String>();
        String userEmail = null;
        boolean taskNotification = false;
        boolean alertOnAssignAndRun = false;
        String userLocale = null;
        
        // A null preferences object leaves email, notification and locale null and alert false,
        // and these are then written like any other values.
        if (preferences != null) {
            userEmail = preferences.getTaskEmail();
            taskNotification = preferences.getTaskNotification();
            alertOnAssignAndRun = preferences.getAlertOnAssignAndRun();
            
            UserLocalePreferences localePreferences = preferences.getLocalePreferences();
            if (localePreferences != null) {
                userLocale = localePreferences.getLocale();
            }
        }
        
        // remove whitespace from email value if it exists
        userAttrValues.put("Task Email Address", userEmail != null ? userEmail.trim(): null);
        // False is stored differently for the two flags: notification as null and alert as the
        // text false. getProcessUserPreferences reads null and any text other than true as false,
        // so both round-trip to false.
        userAttrValues.put("Task Notification", taskNotification ? "true": null);
        userAttrValues.put("Alert On Assign And Run", alertOnAssignAndRun ? "true": "false");
        userAttrValues.put("Locale", userLocale);
        
        setUserAttributes(userId, userAttrValues);
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public ProcessUserPreferences getProcessUserPreferences(ID<POType.User> userId) throws AlraNoException {
        // Values are read by name from the map built by getUserAttributes; a missing key reads as
        // null.
        Map<String, String> userAttrValues = getUserAttributes(userId);
        ProcessUserPreferences preferences = new ProcessUserPreferences();
        String taskEmail = userAttrValues.get("Task Email Address");
        String taskNotification = userAttrValues.get("Task Notification");
        String alertOnAssignAndRun = userAttrValues.get("Alert On Assign And Run");
        preferences.setTaskEmail(taskEmail);
        // Only the text true, in any letter case, counts as enabled; null or anything else is
        // false.
        preferences.setTaskNotification(taskNotification != null && taskNotification.equalsIgnoreCase("true"));
        preferences.setAlertOnAssignAndRun(alertOnAssignAndRun != null && alertOnAssignAndRun.equalsIgnoreCase("true"));
        
        // The locale uses the same fallback rule as getUserLocalePreferences, reusing the
        // attribute map already read instead of loading it again.
        UserLocalePreferences localePreferences = getUserLocalePreferences(userAttrValues);
        preferences.setLocalePreferences(localePreferences);
        
        return preferences;
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public void setUserLocalePreferences(ID<POType.User> userId, UserLocalePreferences localePreferences)
            throws AlraNoException {
        Map<String, String> userAttrValues = new HashMap<String, String>();
        // With null preferences the map stays empty and setUserAttributes has nothing to save; a
        // present object with a null locale writes null under Locale.
        if(localePreferences != null) {
            String localeString = localePreferences.getLocale();
            userAttrValues.put("Locale", localeString);
        }
        setUserAttributes(userId, userAttrValues);
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public UserLocalePreferences getUserLocalePreferences(ID<POType.User> userId) throws AlraNoException {
        // A null id means the id from the security context, without any assume setting, since no
        // preference is available here.
        if (userId == null) {
            userId = getCurrentUserId();
        }
        Map<String, String> userAttrValues = getUserAttributes(userId);
        return getUserLocalePreferences(userAttrValues);
    }

    /**
     * When the Locale value fails StringUtils.hasLength, the fallback locale's string form is used
     * and the fallback flag set, so callers can tell a stored locale from a default one.
     */
    private static UserLocalePreferences getUserLocalePreferences(Map<String,String> userAttrValues) {
        UserLocalePreferences localePreferences = new UserLocalePreferences();
        String locale = userAttrValues.get("Locale");
        // if no locale was set then provide default fallback locale
        if (!StringUtils.hasLength(locale)) {
            locale = LocaleUtils.FALLBACK_LOCALE.toString();
            localePreferences.setFallback(true);
        }
        localePreferences.setLocale(locale);
        return localePreferences;
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public Map<String, String> getUserAttributes(ID<POType.User> userId) {
    	if (logger.isDebugEnabled()) {
    		logger.debug("BEGIN: SecurityCore getUserAttributes(");
    	} 
    	// The result maps attribute definition names to values and is created before the try, so
    	// any failure below is logged and whatever was collected is returned; exceptions are not
    	// passed to callers, setUserAttributes included.
    	Map<String, String> attributes = CollectionsFactory.newHashMap();
        try {
            
            Map<ID<POType.UserAttributeDefinition>, UserAttributeDefinition> idToDef = 
                new HashMap<ID<POType.UserAttributeDefinition>, UserAttributeDefinition>();
            List<UserAttributeDefinition> definitions;
                // Definitions are loaded through a delegate from SecurityDelegateFactory and
                // indexed by id, so each attribute's definition is a map lookup.
                definitions = SecurityDelegateFactory.getInstance().newInstance().listUserAttributeDefinitions();
                
            for (UserAttributeDefinition definition: definitions)
                idToDef.put(definition.getId(), definition);

            UserInfo userInfo = UserCore.getUserInfoObject(userId);
            // The values come from the user-org module by username, so the runtime user record is
            // needed only for its name.
            Collection<UserAttribute> attrs = UserOrgModule.getInstance().getUserAttributes(userInfo.getUsername());
            for (UserAttribute attr: attrs)
            {
                // An attribute whose definition is not loaded has no name and is skipped. Any
                // other exception ends the loop; the catch below logs it and the attributes
                // collected so far are returned.
                UserAttributeDefinition attrDef = idToDef.get(attr.getUserAttrDefId());
                if (attrDef == null)
                    continue;
                // Entries are keyed by definition name, so two attributes whose definitions share
                // a name leave the later one's value.
                String attrName = attrDef.getName();
                // An attribute with a definition value id holds a choice from the definition's
                // value list: the matching value's text is used, and if that id is not found the
                // attribute is left out. Otherwise the attribute's own stored value is used, which
                // may be null.
                if (attr.getUserAttrDefValueId() != null) {
                    UserAttributeDefValue uadv = attrDef.findValueById(attr.getUserAttrDefValueId());
                    if (uadv != null) 
                        attributes.put(attrName, uadv.getValue());
                } else {
                    attributes.put(attrName, attr.getAttrValue());
                }
            }
        } catch (Exception e) {
            logger.error("Exception while getting user attributes " + e.getMessage(), e);
        }
        if (logger.isDebugEnabled()) {
            logger.debug("END: SecurityCore getUserAttributes() attributes=" + attributes);                 
        }
        return attributes;
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public void setUserAttributes(ID<POType.User> userId, Map<String,String> newAttrs) throws AlraNoException {
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: SecurityCore setUserAttributes() attributes=" + newAttrs);                 
        }

        // Add a different lock synchronize each ID of the user we are querying to
        // help with concurrency issues
        String perUserIDLock = ("perUserAttributeLockForID" + userId.toString()).intern();
        // intern returns one shared String per distinct text, so calls for the same user id in
        // this JVM synchronise on the same object and run their read, compare and write one at a
        // time, while calls for different ids do not block each other.
        synchronized (perUserIDLock) {
            try {
                // Old values are read inside the lock so the comparison sees what earlier calls
                // holding it wrote. Because getUserAttributes swallows errors, a failed read
                // yields an empty or partial map and the new values are then counted as inserts.
                Map<String, String> oldAttrs = getUserAttributes(userId);
    
                int updates = 0;
                int inserts = 0;

                Set<Map.Entry<String, String>> saveSet = CollectionsFactory.newHashSetToFit(newAttrs.size());
                // Keys absent from newAttrs are left untouched. Example: old {Locale=en, Task
                // Email Address=a} and new {Locale=en, Task Email Address=null, Task
                // Notification=true} save the email as null (one update) and the notification (one
                // insert), and skip Locale as unchanged.
                for (Map.Entry<String, String> newAttr : newAttrs.entrySet()) {
                    if (oldAttrs.containsKey(newAttr.getKey())) {
                        String oldValue = oldAttrs.get(newAttr.getKey());
                        String newValue = newAttr.getValue();
                        // check if both old and new values are null; if so, skip over them
                        if (oldValue == null && newValue == null) {
                                // do nothing
                        // state where oldVal is null and newValue is not null (insert or update new value), and/or
                        // state where oldVal is not null and newValue is null (delete or update with null value))
                        } else if ((oldValue == null && newValue != null) || (oldValue != null && newValue == null)) {
                            // This counter covers both a value newly set where the old one was
                            // null and an old value being cleared to null.
                            saveSet.add(newAttr);
                            updates++;
                        // else both values exist and differ
                        } else if (!oldValue.equals(newValue)) {
                            // This attribute already exists on the user, so update it.
                            saveSet.add(newAttr);
                            updates++;
                        }
                    } else {
                        // These must be inserts to new attributes
                        saveSet.add(newAttr);
                        inserts++;
                    }                
                }
                // obtain userInfo of current user
                UserInfo userInfo = UserCore.getUserInfoObject(userId);
                String username = userInfo.getUsername();

                // Saves go one attribute per call in the set's iteration order, which is
                // unspecified; the two counters only feed the debug message and do not affect what
                // is written.
                if (!saveSet.isEmpty()) 
                {
                    for (Map.Entry<String, String> entry: saveSet)
                    {
                        // Attributes are written one at a time through the user-org module. Any
                        // exception is converted to a AlraNoException below.
                        UserOrgModule.getInstance().setUserAttribute(username, entry.getKey(), entry.getValue());
                    }
                }
                if (logger.isDebugEnabled()) {
                    logger.debug(MessageFormat.format("setUserAttributes() inserted {0} and updated {1} attributes",inserts,updates));                
                }
            } catch (Exception e) {
                // Any exception, from the user lookup or a single attribute write, is rethrown as
                // an AlraNoException.
                throw AlraNoException.asAlraNoException(e);
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("END: SecurityCore setUserAttributes() attributes=" + newAttrs);                 
        }
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public void removeUserAttributes(ID<POType.User> userId) throws AlraNoException {
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: SecurityCore removeUserAttributes()");                 
        }
        // Removal is per attribute: a failure on one is logged and the loop moves on, while a
        // failure to find the user or list its attributes is rethrown as an AlraNoException.
        try {
            UserInfo userInfo = UserCore.getUserInfoObject(userId);
            String username = userInfo.getUsername();
            Collection<UserAttribute> attrs = UserOrgModule.getInstance().getUserAttributes(username);
            for (UserAttribute attr: attrs)
            {
                try {
                    UserAttributeFactory.getInstance().remove((AbstractPO) attr);
                } catch (Exception e) {
                    logger.error("Could not remove user attribute id " + attr.getUserAttrId() + " for user " + username, e);
                }
            }
        } catch (Exception e) {
            throw AlraNoException.asAlraNoException(e);
        }
        if (logger.isDebugEnabled()) {
            logger.debug("END: SecurityCore removeUserAttributes()");                 
        }
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public List<AssumeUserInfo> listAssumeUsers(UserPreference userPreference)
            throws AlraNoException {
        // findByUser matches the userId side of the records that addAssumeUser writes with the
        // current user on the assumedUserId side, so each hit's assumedUserId is a user this one
        // may assume.
        ID<POType.User> userId = getCurrentUserId(userPreference);

        if (logger.isDebugEnabled()) {
            logger.debug("listAssumeUsers(...) userId=" + userId + ", timeZone=" + userPreference.getTimeZone());
        }
        List<AssumeUserInfo> assumeList = CollectionsFactory.newArrayList();
        try {
            List<UserAssume> assumeUsers = UserAssumeFactory.getInstance().findByUser(userId);

            // now is taken once so every record is checked against the same instant; Calendar
            // before and after compare instants, so converting stored times to the preference's
            // time zone changes only the dates returned, not which records pass.
            Calendar now = Calendar.getInstance();

            for (UserAssume assume: assumeUsers) {
                try {

                    AssumeUserInfo assumeUser = new AssumeUserInfo();
                    UserInfo ui = UserCore.getUserInfoObject(assume.getAssumedUserId());

                    // A record is skipped when its start is still in the future or its end has
                    // already passed; a null start or end leaves that side open. Example: start
                    // yesterday with no end is listed with only a from date.
                    if (assume.getStartDatetime() != null) {
                        Calendar cal = UtilityAllCore.toCalendar(assume.getStartDatetime(), userPreference.getTimeZone());
                        if (cal.after(now)) {
                            continue;
                        }
                        assumeUser.setFromDate(cal.getTime());
                    }
                    if (assume.getEndDatetime() != null) {
                        Calendar cal = UtilityAllCore.toCalendar(assume.getEndDatetime(), userPreference.getTimeZone());
                    	if (cal.before(now)) {
                        	continue;
                        }
                        assumeUser.setToDate(cal.getTime());
                    }
                    // Records for users the user-org module no longer knows are skipped, so the
                    // list holds only users who can be assumed.
                    if (!UserOrgModule.getInstance().userExists(ui.getUsername())) {
                        continue;
                    }
                    
                    assumeUser.setUsername(ui.getUsername());
                    assumeUser.setFullname(ui.getFullname());
                    assumeUser.setUserId(assume.getAssumedUserId());

                    // Only add the users we'll be able to assume.
                    assumeList.add(assumeUser);

                } catch(Exception e) {
                    // A failing record is logged and skipped; a failure to read the records at all
                    // is logged below and yields an empty list.
                    logger.warn("listAssumeUsers warning. Error getting info on UID=" + assume.getAssumedUserId() + "." +
                    		"Might be a deleted user. Skipping! (" + e.getMessage() + ")");
                }
            }

        } catch (AlraNoException me) {
            logger.error("listAssumeUsers(...) Error retrieving assume user list: " + me, me);
        }
        return assumeList;
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public List<AssumeUserInfo> listGrantAccessUsers(UserPreference userPreference)
            throws AlraNoException {
        ID<POType.User> userId = getCurrentUserId(userPreference);
        
        if (logger.isDebugEnabled()) {
            logger.debug("listGrantAccessUsers(...) userId=" + userId + ", timeZone=" + userPreference.getTimeZone());
        }
        
        List<AssumeUserInfo> assumeList = CollectionsFactory.newArrayList();
        try {
            // This is the reverse lookup: records whose assumedUserId is the effective user, so
            // each entry names someone allowed to act as this user. Unlike listAssumeUsers, no
            // date window or existence check is applied, so future and expired grants are listed
            // too.
            List<UserAssume> assumeUsers = UserAssumeFactory.getInstance().findByAssumedUser(userId);
            for (UserAssume assumeMap: assumeUsers) {
                AssumeUserInfo assumeUser = new AssumeUserInfo();
                try {
                    UserInfo ui = UserCore.getUserInfoObject(assumeMap.getUserId());
                    assumeUser.setUsername(ui.getUsername());
                    assumeUser.setFullname(ui.getFullname());
                    assumeUser.setUserId(assumeMap.getUserId());
                    if (assumeMap.getStartDatetime() != null) {
                        Calendar cal = UtilityAllCore.toCalendar(assumeMap.getStartDatetime(), userPreference.getTimeZone());
                        assumeUser.setFromDate(cal.getTime());
                    }
                    if (assumeMap.getEndDatetime() != null) {
                        Calendar cal = UtilityAllCore.toCalendar(assumeMap.getEndDatetime(), userPreference.getTimeZone());
                        assumeUser.setToDate(cal.getTime());
                    }
    
                    assumeList.add(assumeUser);
                    
                } catch(Exception e) {
                    logger.warn("listGrantAccessUsers warning. Error getting info on UID=" + assumeMap.getAssumedUserId() + "." +
                                "Might be a deleted user. Skipping! (" + e.getMessage() + ")");
                }
            }

        } catch (AlraNoException me) {
            logger.error("listGrantAccessUsers(...) Error retrieving grant access user list: " + me, me);
        }
        if (logger.isDebugEnabled()) {
            logger.debug("listGrantAccessUsers(...) found " + assumeList.size() + " users");
        }
        return assumeList;
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public void addAssumeUser(String assumeId, Date fromDate, Date toDate, UserPreference userPreference)
            throws AlraNoException {
        if (logger.isDebugEnabled()) {
            logger.debug("addAssumeUser(...) assumeId=" + assumeId + ", fromDate=" + fromDate + ", toDate=" + toDate + ")");
        }
        Timestamp tsFrom = null;
        Timestamp tsTo = null;
        
        // toDate must not be earlier than fromDate, while equal dates pass; the check runs before
        // any lookup, so a bad range fails without touching stored records.
        if (toDate != null && toDate.before(fromDate)) {
        	throw new AlraNoException("server.core.security.Startdate_before_Enddate", new String[]{});
        }
        
        // assumeId must be the numeric text of a user id, since new BigDecimal throws
        // NumberFormatException otherwise. It becomes the record's userId, the one granted access,
        // while the effective current user becomes assumedUserId.
        ID<POType.User> userId = ID.get(POType.User, new BigDecimal(assumeId));
        ID<POType.User> assumedUserId = getCurrentUserId(userPreference);

        UserAssumeFactory userAssumeFactory = UserAssumeFactory.getInstance();
        UserAssume user = userAssumeFactory.findByUserAndAssumedUser(userId, assumedUserId);
        
        // One Calendar is reused for both dates; each timestamp is taken right after its setTime,
        // so the first date does not carry into the second.
        Calendar cal = Calendar.getInstance();

        if (fromDate != null) {
            cal.setTime(fromDate);
            tsFrom = UtilityAllCore.toTimestamp(cal);
        }
        if (toDate != null) {
            cal.setTime(toDate);
            tsTo = UtilityAllCore.toTimestamp(cal);
        }            

        // An existing record for the pair is reused rather than duplicated, with both dates
        // replaced, a null date clearing that bound; otherwise a new record is filled in, and both
        // paths end in the same save.
        if (user != null) {
        	user.setStartDatetime(tsFrom);
        	user.setEndDatetime(tsTo);  
        } else {
            user = userAssumeFactory.create();
            user.setUserId(userId);
            user.setAssumedUserId(assumedUserId);
            user.setStartDatetime(tsFrom);
            user.setEndDatetime(tsTo);
        }
        userAssumeFactory.save((AbstractPO) user);
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public void deleteAssumeUser(String deleteId, UserPreference userPreference) {
        try {
            // The method declares no checked exceptions, so an AlraNoException from the id lookup
            // or the removal is wrapped in a RuntimeException. deleteId is parsed the same way as
            // assumeId in addAssumeUser.
            UserAssumeFactory.getInstance().removeByUserAndAssumedUser(ID.get(POType.User, new BigDecimal(deleteId)), getCurrentUserId(userPreference));
        } catch (AlraNoException e) {
            throw new RuntimeException(e);
        }
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public void assumeUser(String assumeName, UserPreference userPreference)
            throws AlraNoException {

        // The real user name is used, so a session already assuming someone still compares against
        // its own identity.
        String userName = getRealUserName();

        if (logger.isDebugEnabled()) {
            logger.debug("assumeUser() principalName=" + userName + ", assumeName=" + assumeName);
        }
        
        // Assuming oneself is turned into a call to unassumeUser rather than being passed to the
        // module as an assume.
        if (!userName.equals(assumeName))
        {
            UserOrgModule.getInstance().assumeUser(userName, assumeName, userPreference);
        }
        else
        {
            if (logger.isDebugEnabled()) {
                logger.debug("assumeUser() You are attempting to assume yourself. Unassuming...");
            }
            unassumeUser(userPreference);
        }
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public void unassumeUser(UserPreference userPreference)
            throws AlraNoException {
        String userName = getRealUserName();

        if (logger.isDebugEnabled()) {
            logger.debug("assumeUser() principalName=" + userName);
        }

        UserOrgModule.getInstance().unassumeUser(userName, userPreference);
    }

    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<UserInfo> listUserDescendantsByGroup(ID<POType.UserGroup> groupId) {
        // Member ids come from getGroupMemberIds, the same source isAdminUser checks, while
        // listUserChildrenByGroup asks only for direct user members. Ids without a user record are
        // skipped, and an exception stops the loop with the users found so far returned.
        List<BigDecimal> userIds = GroupCore.getGroupMemberIds(groupId);
        List<UserInfo> members = CollectionsFactory.newArrayList();
        try {
            for (BigDecimal userId : userIds)
            {
                UserInfo user = UserCore.getUserInfoObject(userId);
                if (user != null) {
                    members.add(user);
                }
            }
        } catch (Exception e) {
            logger.error("Exception getting list of groups (" + e + ")", e);
        }
        return members;
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public boolean isAdminUser(ID<POType.User> user) throws AlraNoException {
        // A null user means the security context's id; membership is then tested against the
        // member ids of the group found by that fixed name.
        if (user == null) {
            user = getCurrentUserId();
        }
        // At this point the group must exists
        ID<POType.UserGroup> groupId = ((com.alvilin.client.persistence.UserGroup)UserGroupFactory.getInstance().findByName("tw_admins")).getGroupId();
        List<BigDecimal> userIds = GroupCore.getGroupMemberIds(groupId);
        return userIds.contains(ID.getBigDecimal(user));
    }
    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<UserInfo> listUserChildrenByGroup(ID<POType.UserGroup> groupId) {
        // Same loop as listUserDescendantsByGroup, but over the group's direct user members only.
        List<BigDecimal> userIds = GroupCore.getDirectUserGroupMemberIds(groupId);
        List<UserInfo> members = CollectionsFactory.newArrayList();
        try {
            for (BigDecimal userId : userIds) {
                UserInfo user = UserCore.getUserInfoObject(userId);
                if (user != null) {
                    members.add(user);
                }
            }
        } catch (Exception e) {
            logger.error("Exception getting list of groups (" + e + ")", e);
        }
        return members;
    }

    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<UserGroup> listGroupChildrenByGroup(ID<POType.UserGroup> groupId) throws AlraNoException {
        // Child groups are looked up by id, and ids without a group are skipped.
        List<BigDecimal> groupIds = GroupCore.getDirectGroupGroupMemberIds(groupId);

        List<UserGroup> members = CollectionsFactory.newArrayList();
        for(BigDecimal id : groupIds) {
            UserGroup userGroup = GroupCore.getGroup(id);
            if (userGroup != null) {
            	members.add(userGroup);
            }
        }
        return members;
    }
    
    @TransactionType(propagation=Propagation.REQUIRED)
    public List<UserInfo> getOrCreateUsersByNames(List<String> userNames) throws AlraNoException {
        return getOrCreateUsersByIdsOrNames(userNames);
    }
    
    @TransactionType(propagation=Propagation.SUPPORTS)
    public boolean isMemberOf(ID<POType.User> userId, ID<POType.UserGroup> containerGroup)  throws AlraNoException {
        // Membership is decided by comparing group names against the user-org module's list, not
        // the runtime group tables, and each pair's flag is ignored, so an indirect membership
        // also returns true. The first matching name ends the scan.
        User user = UserFactory.getInstance().findByPrimaryKey(userId);
        UserGroup group = getGroup(containerGroup);

        List<Pair<String, Boolean>> memberships = UserOrgModule.getInstance().getUserMemberOf(user.getUserName());

        for(Pair<String,Boolean> membership : memberships) {
            if (membership.getFirst().equals(group.getGroupName())) {
            	return true;
            }
        }
    	return false;
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public boolean isCurrentUserMemberOfGroup(UserPreference userPreference, String groupName) throws AlraNoException {
        ID<POType.User> user = getCurrentUserId(userPreference);
        // getGroupByName can create the group, so asking about an unknown name may add it before
        // the check runs.
        UserGroup group = getGroupByName(groupName);
        return isMemberOf(user, group.getGroupId());
    }

    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<UserGroup> listGroupDescendantsByGroup(ID<POType.UserGroup> containerGroup) throws AlraNoException {
        GroupGroupMemberDAO dao = (GroupGroupMemberDAO)Registry.getInstance().getObject(PsRegistryConstants.DAO_GROUP_GROUP_MEMBER);
        // The DAO returns the descendant group ids, and ids with no group are skipped.
        List<ID<POType.UserGroup>> groupIds = dao.getAllDescendant(containerGroup);
        List<UserGroup> members = CollectionsFactory.newArrayList();
        for(ID<POType.UserGroup> id : groupIds) {
            UserGroup userGroup = GroupCore.getGroup(id);
            if (userGroup != null) {
                members.add(userGroup);
            }
        }
        return members;
    }

    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<UserGroup> listGroupAncestorsByGroup(ID<POType.UserGroup> groupId) throws AlraNoException {
        List<ID<POType.UserGroup>> ancestorIds = GroupCore.getAllContainerRoles(groupId);
        List<UserGroup> ancestors = new ArrayList<UserGroup>();

        // One entry is added per ancestor id, in the order GroupCore returns them.
        for (ID<POType.UserGroup> ancestorId : ancestorIds) {
                ancestors.add(GroupCore.getGroup(ancestorId));
        }
        return ancestors;
    }

    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<UserAttributeDefinition> listUserAttributeDefinitions() throws AlraNoException {
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate)Registry.getInstance().getObject(PsRegistryConstants.JDBC_TEMPLATE);
        // Each row names a definition and its snapshot, and the definition is loaded in that
        // snapshot's versioning context. mapRow may throw only SQLException, so an AlraNoException
        // is rethrown as the runtime variant.
        return jdbc.query("select user_attribute_id, snapshot_id from lsw_rt_user_attribute_def", new ParameterizedRowMapper<UserAttributeDefinition>() {
            public UserAttributeDefinition mapRow(ResultSet resultset, int i) throws SQLException
            {
                ID<POType.UserAttributeDefinition> userAttrDefId = ID.get(POType.UserAttributeDefinition, resultset.getString(1));
                ID<POType.Snapshot> snapshotId = ID.get(POType.Snapshot, resultset.getString(2));
                VersioningContext context = VersioningContext.forSnapshot(snapshotId);
                try {
                	return UserAttributeDefinitionFactory.getInstance().findByPrimaryKey(context, userAttrDefId);
                } catch (AlraNoException ex) {
                    throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
                }
            }
        });
    }
    
    @TransactionType(propagation=Propagation.SUPPORTS)
    public UserAttributeDefinition getUserAttributeDefinition(ID<POType.UserAttributeDefinition> userAttrDefId) throws AlraNoException {
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate)Registry.getInstance().getObject(PsRegistryConstants.JDBC_TEMPLATE);
        List<ID<POType.Snapshot>> snapshotIds = jdbc.query("select snapshot_id from lsw_rt_user_attribute_def where user_attribute_id=?", new ParameterizedRowMapper<ID<POType.Snapshot>>() {
            public ID<POType.Snapshot> mapRow(ResultSet resultset, int i) throws SQLException
            {
                return ID.get(POType.Snapshot, resultset.getString(1));
            }
        }, ID.getDBValue(userAttrDefId));
        // The query has no ORDER BY, so if several rows share the id, which snapshot comes first
        // is up to the database; no rows gives null.
        if (!snapshotIds.isEmpty()) {
            VersioningContext context = VersioningContext.forSnapshot(snapshotIds.get(0));
            return UserAttributeDefinitionFactory.getInstance().findByPrimaryKey(context, userAttrDefId);
        } else {
            return null;
        }
    }
    
    @TransactionType(propagation=Propagation.SUPPORTS)
    public UserAttributeDefinition getUserAttributeDefinitionByName(String name) throws AlraNoException {
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate)Registry.getInstance().getObject(PsRegistryConstants.JDBC_TEMPLATE);
        // Rows are ordered by last_modified newest first, so the most recently modified definition
        // with that name is the one loaded; no match gives null. The name is bound as a query
        // parameter.
        List<Pair<ID<POType.UserAttributeDefinition>, ID<POType.Snapshot>>> ids = jdbc.query("select user_attribute_id, snapshot_id from lsw_rt_user_attribute_def where name=? order by last_modified desc", new ParameterizedRowMapper<Pair<ID<POType.UserAttributeDefinition>, ID<POType.Snapshot>>>() {
            public Pair<ID<POType.UserAttributeDefinition>, ID<POType.Snapshot>> mapRow(ResultSet resultset, int i) throws SQLException
            {
                return Pair.create(ID.get(POType.UserAttributeDefinition, resultset.getString(1)), ID.get(POType.Snapshot, resultset.getString(2)));
            }
        }, name);
        if (!ids.isEmpty()) {
            VersioningContext context = VersioningContext.forSnapshot(ids.get(0).getSecond());
            return UserAttributeDefinitionFactory.getInstance().findByPrimaryKey(context, ids.get(0).getFirst());
        } else {
            return null;
        }
    }

    @TransactionType(propagation=Propagation.SUPPORTS)
    public List<Locale> getInstalledLocales() throws AlraNoException {
        try {
            return LocaleUtils.getInstalledLocales();
        } catch (Exception e) {
            logger.error("Can't obtain list of installed locales.", e);
            // The failure is logged and then rethrown as a AlraNoException.
            throw AlraNoException.asAlraNoException(e);
        }
    }
}
