/*
 * Every operation throws AlraNoException. Each of the four add and remove operations comes in two
 * forms: one with two ids, and one that also takes doCacheReset. Membership changes name the
 * member and the internal group by typed ID, while create and update take and return a whole
 * UserGroup.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.gartaro.langutil.collections.Pair;

import java.util.Collection;
import java.util.List;

/**
 * Creates, changes and deletes internal groups and sets which users and groups are their members.
 */
public interface InternalGroupsDelegate
{
    /**
     * Takes a UserGroup and returns a UserGroup, rather than an ID, to the caller.
     */
    UserGroup createInternalGroup(UserGroup group) throws AlraNoException;

    UserGroup updateInternalGroup(UserGroup group) throws AlraNoException;

    void deleteInternalGroup(ID<POType.UserGroup> groupId) throws AlraNoException;

    void addUserToInternalGroup(ID<POType.User> userId, ID<POType.UserGroup> internalGroupId) throws AlraNoException;

    /**
     * Same ids as the two-argument form; doCacheReset is handed to the implementation as given.
     */
    void addUserToInternalGroup(ID<POType.User> userId, ID<POType.UserGroup> internalGroupId, boolean doCacheReset) throws AlraNoException;

    void removeUserFromInternalGroup(ID<POType.User> userId, ID<POType.UserGroup> internalGroupId) throws AlraNoException;

    void removeUserFromInternalGroup(ID<POType.User> userId, ID<POType.UserGroup> internalGroupId, boolean doCacheReset) throws AlraNoException;

    /**
     * Takes a whole collection of user ids for one internal group in a single call, where the add
     * and remove methods take one member each.
     */
    void setUserMembersForInternalGroup(Collection<ID<POType.User>> userIds, ID<POType.UserGroup> internalGroupId) throws AlraNoException;

    void addGroupToInternalGroup(ID<POType.UserGroup> groupId, ID<POType.UserGroup> internalGroupId) throws AlraNoException;

    void addGroupToInternalGroup(ID<POType.UserGroup> groupId, ID<POType.UserGroup> internalGroupId, boolean doCacheReset) throws AlraNoException;

    void removeGroupFromInternalGroup(ID<POType.UserGroup> groupId, ID<POType.UserGroup> internalGroupId) throws AlraNoException;

    void removeGroupFromInternalGroup(ID<POType.UserGroup> groupId, ID<POType.UserGroup> internalGroupId, boolean doCacheReset) throws AlraNoException;

    /**
     * Takes a whole collection of group ids for one internal group in a single call.
     */
    void setGroupMembersForInternalGroup(Collection<ID<POType.UserGroup>> groupIds, ID<POType.UserGroup> internalGroupId) throws AlraNoException;

    /**
     * Each pair couples a member group id with a parent group id, so one call can change several
     * internal groups. InternalGroupsDelegateDefault carries this out only inside the core.
     */
    void addGroupsToInternalGroups(List<Pair<ID<POType.UserGroup>, ID<POType.UserGroup>>> memberParentPairs) throws AlraNoException;
}
