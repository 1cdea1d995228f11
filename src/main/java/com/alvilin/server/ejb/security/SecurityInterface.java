/*
 * Remote business interface of a security session bean covering user, group, membership,
 * assumed-user and user-attribute operations. Every method declares RemoteException, since calls
 * cross the EJB remote boundary, and AlraNoException for application failures. initializeNewLogin
 * alone adds DisabledUserException. Methods that take a UserPreference receive the caller's
 * preference object with the request, while the rest are addressed by explicit ids, names or
 * filters. Lists and maps are raw types, so element types are not checked at compile time and
 * callers must cast what they receive.
 */
package com.alvilin.server.ejb.security;

/**
 * Remote interface of the Security session bean. Users and groups of the server: the current user, user and group lookups and lists, memberships, assumed users and user attributes.
 */
public interface SecurityInterface extends javax.ejb.EJBObject
{
    /**
     * Unlike the other current-user checks, this one takes the caller's id directly instead of a
     * UserPreference.
     */
    boolean isAdminUser(com.alvilin.client.persistence.common.ID callerUserId)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    boolean isCurrentUserMemberOfGroup(com.alvilin.core.UserPreference prefs, String groupName)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    /**
     * Both arguments are untyped ID, so the compiler does not distinguish the user id from the
     * group id.
     */
    boolean isMemberOf(com.alvilin.client.persistence.common.ID userId, com.alvilin.client.persistence.common.ID ancestorGroupId)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    com.alvilin.client.persistence.UserAttributeDefinition getUserAttributeDefinition(com.alvilin.client.persistence.common.ID attributeDefId)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    com.alvilin.client.persistence.UserAttributeDefinition getUserAttributeDefinitionByName(String attributeDefName)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    com.alvilin.client.persistence.UserGroup getGroup(com.alvilin.client.persistence.common.ID groupId)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    com.alvilin.client.persistence.UserGroup getGroupByName(String groupName)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    /**
     * Takes a preference, whereas getRealUserId below takes no argument at all; the same split
     * holds for getCurrentUserName and getRealUserName.
     */
    com.alvilin.client.persistence.common.ID getCurrentUserId(com.alvilin.core.UserPreference prefs)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    com.alvilin.client.persistence.common.ID getRealUserId()
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    com.alvilin.core.UserInfo getUserByName(String userName)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    com.alvilin.core.UserInfo getUserInformation(com.alvilin.client.persistence.common.ID userId, com.alvilin.core.UserPreference prefs)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    String getCurrentUserName(com.alvilin.core.UserPreference prefs)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    String getRealUserName()
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    /**
     * Both the input and the result are raw lists, so this signature does not state what element
     * types are accepted or returned.
     */
    java.util.List getOrCreateUsersByIdsOrNames(java.util.List users)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    java.util.List getOrCreateUsersByNames(java.util.List userNames)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    java.util.List getUsersByIds(java.util.List userIds)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    /**
     * The only method that declares DisabledUserException, so callers of a new login must catch it
     * apart from AlraNoException.
     */
    java.util.List initializeNewLogin(com.alvilin.core.UserPreference prefs)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.utility.DisabledUserException;

    java.util.List listAllGroups()
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    java.util.List listAllUsers()
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    java.util.List listAssumeUsers(com.alvilin.core.UserPreference prefs)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    java.util.List listCurrentUserGroupMemberships(com.alvilin.core.UserPreference prefs)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    java.util.List listCurrentUserSecurityGroupMemberships(com.alvilin.core.UserPreference prefs)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    java.util.List listGrantAccessUsers(com.alvilin.core.UserPreference prefs)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    java.util.List listGroupAncestorsByGroup(com.alvilin.client.persistence.common.ID groupId)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    java.util.List listGroupChildrenByGroup(com.alvilin.client.persistence.common.ID groupId)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    java.util.List listGroupDescendantsByGroup(com.alvilin.client.persistence.common.ID groupId)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    /**
     * Takes a persistence Filter object; RegularGroupsFilter in this package implements that type.
     * listGroupsWithFilter below takes a plain string instead.
     */
    java.util.List listGroups(com.alvilin.server.ejb.persistence.Filter filter)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    java.util.List listGroupsWithFilter(String filterValue)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    java.util.List listUserAttributeDefinitions()
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    java.util.List listUserChildrenByGroup(com.alvilin.client.persistence.common.ID groupId)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    java.util.List listUserDescendantsByGroup(com.alvilin.client.persistence.common.ID ancestorGroupId)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    java.util.List listUserNamesWithFilter(String filterValue)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    java.util.List listUsersWithFilter(String filterValue)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    /**
     * Receives the user as an XML string and returns a raw list.
     */
    java.util.List updateGroupMembership(String xmlUser)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    /**
     * Attributes travel as a raw Map both here and in setUserAttributes.
     */
    java.util.Map getUserAttributes(com.alvilin.client.persistence.common.ID userId)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    /**
     * The assumption is bounded by a start date and an end date, both passed as java.util.Date.
     */
    void addAssumeUser(String assumeUserName, java.util.Date startDate, java.util.Date endDate, com.alvilin.core.UserPreference prefs)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    void assumeUser(String assumeUserName, com.alvilin.core.UserPreference prefs)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    void deleteAssumeUser(String deleteUserName, com.alvilin.core.UserPreference prefs)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    void setUserAttributes(com.alvilin.client.persistence.common.ID userId, java.util.Map userAttributes)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    void syncUsers(java.util.List users)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;

    void unassumeUser(com.alvilin.core.UserPreference prefs)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException;
}
