/*
 * Declares the user and group operations that SecurityDelegateDefault answers from the in-process
 * core or, outside it, from the Security bean. A UserPreference argument is passed as it is to
 * whichever side answers. Methods with no throws clause surface bean failures there as
 * AlraNoRuntimeException instead of a checked AlraNoException.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.common.ListResult;
import com.alvilin.client.persistence.User;
import com.alvilin.client.persistence.UserAttributeDefinition;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.ProcessUserPreferences;
import com.alvilin.core.UserInfo;
import com.alvilin.core.UserLocalePreferences;
import com.alvilin.core.UserPreference;
import com.alvilin.data.AssumeUserInfo;
import com.alvilin.data.UserGroupAutoCompleteData;
import com.alvilin.server.ejb.persistence.Filter;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Users and groups of the server: the current user, user and group lookups and lists, memberships, assumed users, user attributes and preferences.
 */
public interface SecurityDelegate
{
    ID<POType.User> getCurrentUserId(UserPreference userPreference) throws AlraNoException;

    String getCurrentUserName(UserPreference userPreference) throws AlraNoException;

    /**
     * Takes no UserPreference, unlike getCurrentUserId; in SecurityDelegateDefault a bean failure
     * outside the core arrives unchecked.
     */
    ID<POType.User> getRealUserId();

    String getRealUserName();

    List<String> initializeNewLogin(UserPreference userPreference) throws AlraNoException;

    List<String> updateGroupMembership(String userName) throws AlraNoException;

    List<UserInfo> listAllUsers() throws AlraNoException;

    void syncUsers(List<String> users) throws AlraNoException;

    List<UserGroupAutoCompleteData> retrieveUsersRolesWithFilter(String filter, String mode) throws AlraNoException;

    List<UserInfo> listUsersWithFilter(String filter) throws AlraNoException;

    /**
     * Declares no checked exception, so in SecurityDelegateDefault a bean failure comes back as
     * AlraNoRuntimeException.
     */
    List<String> listUserNamesWithFilter(String filter);

    /**
     * Unlike the one-argument form, SecurityDelegateDefault serves this limited form inside the
     * core only and throws UnsupportedOperationException elsewhere.
     */
    List<String> listUserNamesWithFilter(String filter, int limit);

    UserGroup getGroupByName(String groupName) throws AlraNoException;

    UserGroup getGroup(ID<POType.UserGroup> groupId) throws AlraNoException;

    List<UserInfo> getUsersByIds(List<ID<POType.User>> userIds) throws AlraNoException;

    /**
     * The raw List leaves the element type unchecked at compile time; SecurityDelegateDefault
     * hands the list on unchanged to core or bean.
     */
    List<UserInfo> getOrCreateUsersByIdsOrNames(List userIds) throws AlraNoException;

    UserInfo getUserByName(String userName) throws AlraNoException;

    List<UserGroup> listCurrentUserGroupMemberships(UserPreference userPreference) throws AlraNoException;

    List<UserGroup> listCurrentUserSecurityGroupMemberships(UserPreference userPreference) throws AlraNoException;

    UserInfo getUserInformation(ID<POType.User> userId, UserPreference userPreference) throws AlraNoException;

    List<UserGroup> listGroupsWithFilter(String filter) throws AlraNoException;

    /**
     * Inside the core only in SecurityDelegateDefault, while the one-argument overload above also
     * reaches the bean.
     */
    ListResult<UserGroup> listGroupsWithFilter(String filter, int maxGroups) throws AlraNoException;

    List<UserGroup> listAllGroups() throws AlraNoException;

    List<UserGroup> listGroups(Filter filter) throws AlraNoException;

    /**
     * This method and the next three, the process and locale preference getters and setters, work
     * only inside the core in SecurityDelegateDefault.
     */
    void setProcessUserPreferences(ID<POType.User> userId, ProcessUserPreferences preferences) throws AlraNoException;

    ProcessUserPreferences getProcessUserPreferences(ID<POType.User> userId) throws AlraNoException;

    void setUserLocalePreferences(ID<POType.User> userId, UserLocalePreferences localePreferences) throws AlraNoException;

    UserLocalePreferences getUserLocalePreferences(ID<POType.User> userId) throws AlraNoException;

    /**
     * No throws clause: in SecurityDelegateDefault a bean failure arrives as
     * AlraNoRuntimeException.
     */
    Map<String, String> getUserAttributes(ID<POType.User> userId);

    void setUserAttributes(ID<POType.User> userId, Map<String,String> newAttrs) throws AlraNoException;

    /**
     * Core-only in SecurityDelegateDefault, although setUserAttributes above also reaches the
     * bean.
     */
    void removeUserAttributes(ID<POType.User> userId) throws AlraNoException;

    List<AssumeUserInfo> listAssumeUsers(UserPreference userPreference) throws AlraNoException;

    List<AssumeUserInfo> listGrantAccessUsers(UserPreference userPreference) throws AlraNoException;

    void addAssumeUser(String assumeId, Date fromDate, Date toDate, UserPreference userPreference) throws AlraNoException;

    /**
     * Unlike addAssumeUser, this declares no checked exception, so a bean failure in
     * SecurityDelegateDefault comes back unchecked.
     */
    void deleteAssumeUser(String deleteId, UserPreference userPreference);

    void assumeUser(String assumeName, UserPreference userPreference) throws AlraNoException;

    void unassumeUser(UserPreference userPreference) throws AlraNoException;

    /**
     * Declares no checked exception, as does listUserChildrenByGroup; SecurityDelegateDefault
     * turns their bean failures into AlraNoRuntimeException.
     */
    List<UserInfo> listUserDescendantsByGroup(ID<POType.UserGroup> groupId);

    boolean isAdminUser(ID<POType.User> user) throws AlraNoException;

    List<UserInfo> listUserChildrenByGroup(ID<POType.UserGroup> groupId);

    List<UserGroup> listGroupChildrenByGroup(ID<POType.UserGroup> groupId) throws AlraNoException;

    List<UserInfo> getOrCreateUsersByNames(List<String> userNames) throws AlraNoException;

    boolean isMemberOf(ID<POType.User> userId, ID<POType.UserGroup> containerGroup) throws AlraNoException;

    boolean isCurrentUserMemberOfGroup(UserPreference userPreference, String groupName) throws AlraNoException;

    List<UserGroup> listGroupDescendantsByGroup(ID<POType.UserGroup> containerGroup) throws AlraNoException;

    List<UserGroup> listGroupAncestorsByGroup(ID<POType.UserGroup> groupId) throws AlraNoException;

    List<UserAttributeDefinition> listUserAttributeDefinitions() throws AlraNoException;

    UserAttributeDefinition getUserAttributeDefinition(ID<POType.UserAttributeDefinition> userAttrDefId) throws AlraNoException;

    UserAttributeDefinition getUserAttributeDefinitionByName(String name) throws AlraNoException;

    /**
     * Core-only in SecurityDelegateDefault; outside the core it throws
     * UnsupportedOperationException.
     */
    List<Locale> getInstalledLocales() throws AlraNoException;
}
