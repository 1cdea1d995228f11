/*
 * Resolves a participant expression into a GroupInfo of users, groups and optional notification
 * email data by recursive dispatch on a numeric group type. The public resolveUserGroups entry
 * points always start as the DATA type, which splits the expression on ';' and reads an optional
 * "TYPE:" prefix on each entry. ROLE, LIST and USER handlers then look up groups and users through
 * GroupCore and UserCore. LIST entries, and ROLE entries when no process runs, expand into one
 * USER resolution per member. The first AlraNoException stops resolution and is logged, so the
 * caller gets whatever was added before it.
 */
package com.alvilin.server.core;

import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.GroupInfo;
import com.alvilin.core.StringUtilities;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserInfo;
import com.alvilin.core.routing.Address;
import com.alvilin.data.Profile;
import com.alvilin.servlet.util.ProfileCache;

import java.math.BigDecimal;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Utility methods for handling participant calculation/resolution
 */
public final class ParticipantHelper {
    
    /**
     * Type ids are matched by the switch in handleGroup; LIST_TYPE has no name in groupTypes, so
     * it is reached only internally from handleRole, never from a "LIST:" prefix.
     */
    private static final Logger logCat = Logger.getLogger(ParticipantHelper.class.getName());
    private static final int ROLE_TYPE = 0;
    private static final int LIST_TYPE = 2;
    private static final int DATA_TYPE = 5;
    private static final int USER_TYPE = 7;
    /**
     * Parallel arrays: the name at index i maps to the id at index i, so "DATA" maps to DATA_TYPE
     * (5), not to 1.
     */
    private static String[] groupTypes = new String[] { "ROLE", "DATA", "USER" };
    private static int[] groupTypeIds = new int[] { ROLE_TYPE, DATA_TYPE, USER_TYPE };


    private ParticipantHelper() {}

    /**
     * Handles the group by calling the proper handleXXXXX() method for the group type
     */
    private static void handleGroup(final int type, final GroupInfo userGroupInfo, final boolean hasProcess, final String group, final boolean needEmailInfo) throws AlraNoException {
        // Any type id not listed below, such as 1 or -1, falls to the default case and throws
        // illegal_type.
        switch (type) {
            case ROLE_TYPE:
                handleRole(userGroupInfo, hasProcess, group, needEmailInfo);
                break;
            case LIST_TYPE:
                handleList(userGroupInfo, hasProcess, group, needEmailInfo);
                break;
            case DATA_TYPE:
                // Example: "ROLE: Managers;USER: user1" splits into "ROLE: Managers" and "USER:
                // user1", each resolved in order into the same GroupInfo; an exception on one
                // entry skips the later ones.
                final String[] groups = StringUtilities.splitString(group, ";");
                for (int i = 0; i < groups.length; i++) {
                    final String onegroup = groups[i];
                    handleData(userGroupInfo, hasProcess, onegroup, needEmailInfo);
                }
                break;
            case USER_TYPE:
                handleUser(userGroupInfo, hasProcess, group, needEmailInfo);
                break;
            default:
                throw new CoreException(logCat, "server.task.resolveUserGroup.illegal_type", new Object[] { Integer.valueOf(type)});
        }
    }

    /**
     * Assumes that the group has a type in front (e.g. "TYPE: name")
     */
    private static void handleData(final GroupInfo userGroupInfo, final boolean hasProcess, final String group, final boolean needEmailInfo) throws AlraNoException {
        // A null token means the entry had no ':' at all, which is different from a token with id
        // -1 for an unrecognised prefix.
        final GroupToken token = parseGroupToken(group);
        if (null == token) {
            /* No group type defined; assume that it is a USER */
            handleGroup(USER_TYPE, userGroupInfo, hasProcess, group, needEmailInfo);
        } else if (token.getTypeId() == -1) {
            // Reached for an entry such as "LIST: x" or "FOO: x", whose text before ':' matches
            // none of ROLE, DATA or USER ignoring case.
            throw new CoreException(logCat, "server.task.resolveUserGroup.illegal_type", new Object[] { group});
        } else {
            handleGroup(token.getTypeId(), userGroupInfo, hasProcess, token.getValue(), needEmailInfo);
        }
    }

    /**
     * assumes the format is "TYPE: some_name"
     * 
     * @return the parsed token
     */
    private static GroupToken parseGroupToken(final String group) throws AlraNoException {
        // Only the first ':' splits the entry, so in "DATA: ROLE: R1" the value is "ROLE: R1",
        // which the DATA handler splits and parses again.
        final int typeSeparatorIndex = group.indexOf(':');
        if (typeSeparatorIndex == -1) {
            /* No group type defined; assume that it is a USER */
            return null;
        }
        // Stays -1 when no name in groupTypes equals the prefix; the value after ':' is trimmed,
        // but the prefix is compared as it stands.
        int typeId = -1;
        final String typeName = group.substring(0, typeSeparatorIndex);
        final String value = group.substring(typeSeparatorIndex + 1).trim();
        for (int j = 0; j < groupTypes.length; j++) {
            if (groupTypes[j].equalsIgnoreCase(typeName)) {
                typeId = groupTypeIds[j];
            }
        }
        return new GroupToken(typeId, value);
    }

    /**
     * With a running process, the role is recorded as a single group in GroupInfo and its members
     * feed only the email list. Without a process, the role resolves like a list, so each member
     * is added as a user.
     */
    private static void handleRole(final GroupInfo userGroupInfo, final boolean hasProcess, final String group, final boolean needEmailInfo) throws AlraNoException {
        final UserGroup groupData = GroupCore.getOrCreateGroup(group);
        if (!hasProcess) {
            /*
             * If no process is being executed, there aren't any roles. Therefore, treat this role as a list.
             */
            handleGroup(LIST_TYPE, userGroupInfo, hasProcess, group, needEmailInfo);
        } else if (groupData != null) {
            userGroupInfo.addGroup(groupData);
            if (needEmailInfo) {
                if (logCat.isDebugEnabled())
                    logCat.debug("handleRole() Obtaining email addresses for members of role=" + groupData.getName());
                // Member ids come from the group's database id; each id is turned back into a
                // username so profile email and locale can be read.
                final List<BigDecimal> userMembers = GroupCore.getGroupMemberIds(ID.getBigDecimal(groupData.getGroupId()));
                if (userMembers.size() > 0) {
                    for (BigDecimal memberId : userMembers) {
                        UserInfo userInfo = UserCore.getUserInfoObject(memberId);
                        final String userEmail = getUserEmail(userInfo.getUsername());
                        final String prefs = getUserLocalePreferences(userInfo.getUsername());
                        // A member without an enabled, non-blank task email is left out of the
                        // email info but causes no error; the locale string passed with it may be
                        // null.
                        if (userEmail != null) {
                            userGroupInfo.addEmailInfo(userEmail, prefs);
                        }
                    }
                }
            } else {
                if (logCat.isDebugEnabled())
                    logCat.debug("handleRole() Ignoring email addresses");
            }
        } else {
            throw new CoreException(logCat, "server.task.resolveUserGroup.unknown_role_list", new Object[] { group});
        }
    }

    /**
     * Expands the group into its members, handing each username to the USER handler so each member
     * is added individually.
     */
    private static void handleList(final GroupInfo userGroupInfo, final boolean hasProcess, final String group, final boolean needEmailInfo) throws AlraNoException {
        final UserGroup listData = GroupCore.getOrCreateGroup(group);
        if (listData == null) {
            throw new CoreException(logCat, "server.task.resolveUserGroup.unknown_role_list", new Object[] { group});
        }
        final List<BigDecimal> userMembers = GroupCore.getGroupMemberIds(ID.getBigDecimal(listData.getGroupId()));
        // An existing group with no members is an error (no_members) rather than an empty result.
        if (userMembers.size() > 0) {
            for (final BigDecimal memberId : userMembers) {
                final UserInfo ui = UserCore.getUserInfoObject(memberId);
                handleGroup(USER_TYPE, userGroupInfo, hasProcess, ui.getUsername(), needEmailInfo);
            }
        } else {
            throw new CoreException(logCat, "server.task.resolveUserGroup.no_members", new Object[] { group});
        }
    }

    private static void handleUser(final GroupInfo userGroupInfo, final boolean hasProcess, final String group, final boolean needEmailInfo) throws AlraNoException {
        // The name is resolved through getOrCreateUserInfoObject; a null result throws
        // unknown_user.
        final UserInfo userInfo = UserCore.getOrCreateUserInfoObject(group);
        if (userInfo != null) {
            userGroupInfo.addUser(userInfo.getUsername(), ID.getBigDecimal(userInfo.getUserId()));
            if (needEmailInfo) {
                final String userEmail = getUserEmail(userInfo.getUsername());
                final String prefs = getUserLocalePreferences(userInfo.getUsername());
                if (userEmail != null) {
                    userGroupInfo.addEmailInfo(userEmail, prefs);
                }
            }
        } else {
            throw new CoreException(logCat, "server.task.resolveUserGroup.unknown_user", new Object[] { group});
        }
    }

    /**
     * Returns an address only when the user's cached profile exists, has task notification
     * switched on and holds a task email that is not blank after trimming; otherwise null.
     */
    private static String getUserEmail(final String userName) throws AlraNoException {
        Profile profile = ProfileCache.getInstance().getCacheData(UserCore.getOrCreateUserId(userName));
        if (null == profile) {
            return null;
        }
        if (logCat.isDebugEnabled())
            logCat.debug("getUserEmail() userName=" + userName + " taskNotify=" + profile.isTaskNotification() + " taskEmail=" + profile.getTaskEmail());
        // A user who turned task notification off gets null even when a task email is stored.
        if (profile.isTaskNotification()) {
            final String userEmail = profile.getTaskEmail();
            if (userEmail != null && !"".equals(userEmail.trim())) {
                return userEmail;
            }
        }

        return null;
    }

    /**
     * Reads the same cached profile as getUserEmail; returns null when no profile is cached.
     */
    private static String getUserLocalePreferences(String userName) throws AlraNoException {
        Profile profile = ProfileCache.getInstance().getCacheData(UserCore.getOrCreateUserId(userName));
        if (null == profile) {
            return null;
        }
        return profile.getLocalePreferences();
    }

    /**
     * Given a group string, this method breaks it up into individual cases and processes them.
     * 
     * @param hasProcess
     *            Indicates whether we have a process or not. If we do not, then roles cannot be used and we must treat
     *            all roles as groups
     * @return a GroupInfo instance containing group info for all members of this group string
     */
    public static GroupInfo resolveUserGroups(final Address address, final boolean hasProcess, final boolean needEmailInfo) {
        // The address is resolved through its toString form, which is parsed like any other
        // participant expression.
        return resolveUserGroups(address.toString(), hasProcess, needEmailInfo);
    }

    public static GroupInfo resolveUserGroups(final String group, final boolean hasProcess, final boolean needEmailInfo) {
        final GroupInfo grpInfo = new GroupInfo();
        resolveUserGroups(grpInfo, group, hasProcess, needEmailInfo);
        return grpInfo;
    }

    /**
     * The caller's GroupInfo is filled in place; an AlraNoException is logged, not thrown, so
     * entries resolved before the failure stay in it.
     */
    public static void resolveUserGroups(final GroupInfo userGroupInfo, final String group, final boolean hasProcess, final boolean needEmailInfo) {
        try {
            handleGroup(DATA_TYPE, userGroupInfo, hasProcess, group, needEmailInfo);
        } catch (final AlraNoException e) {
            logCat.error("Cannot handle group:" + e, e);
        }
    }

    /**
     * Returns true for the tip context and for a snapshot whose name is null or empty; only a
     * named snapshot returns false.
     */
    public static boolean shouldUseTipParticipantGroup(VersioningContext ctx) throws AlraNoException {
        if (ctx.isTip()) {
            return true;
        } else {
            if (logCat.isDebugEnabled()) {
                // The new Exception is never thrown; it only carries the current stack trace into
                // the debug log.
                logCat.debug("Diagnostic Output: Avoiding creation of  participant group for unnamed snapshot.",new Exception());
            }
            
            // The snapshot is loaded by the context's snapshot id only on the non-tip path.
            final Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(ctx.getSnapshotId());

            String name = snapshot.getName();
            if (null == name || "".equals(name)) {
                return true;
            } else {
                return false;
            }
        }
    }
    
    /**
     * Pairs the id found for an entry's prefix (-1 when unknown) with the trimmed text after its
     * ':'.
     */
    private static class GroupToken {
        
        private int typeId;
        private String value;
        
        public GroupToken(int typeId, String value) {
            this.typeId = typeId;
            this.value = value;
        }

        public int getTypeId() {
            return typeId;
        }

        public String getValue() {
            return value;
        }
    }
}
