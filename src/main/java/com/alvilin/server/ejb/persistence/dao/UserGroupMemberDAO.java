package com.alvilin.server.ejb.persistence.dao;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.server.core.RowMappers;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The users that are members of a group (LSW_USR_GRP_MEM_XREF). A member found through a group
 * nested in the group (LSW_GRP_GRP_MEM_EXPLODED_XREF) is an indirect member: the Boolean of each
 * pair tells whether the membership is direct.
 */
public class UserGroupMemberDAO {
    public static final String TABLE_NAME = "LSW_USR_GRP_MEM_XREF";

    private static final String INSERT = "insert into LSW_USR_GRP_MEM_XREF (USER_ID, GROUP_ID) values (?, ?)";
    private static final String DELETE = "delete from LSW_USR_GRP_MEM_XREF where USER_ID = ? and GROUP_ID = ?";
    private static final String DELETE_BY_GROUP = "delete from LSW_USR_GRP_MEM_XREF where GROUP_ID = ?";
    private static final String SELECT_USERS = "select USER_ID from LSW_USR_GRP_MEM_XREF where GROUP_ID = ?";
    private static final String SELECT_GROUPS = "select GROUP_ID from LSW_USR_GRP_MEM_XREF where USER_ID = ?";
    private static final String SELECT_INDIRECT_USERS = "select distinct m.USER_ID from LSW_USR_GRP_MEM_XREF m, LSW_GRP_GRP_MEM_EXPLODED_XREF e"
        + " where e.CONTAINER_GROUP_ID = ? and m.GROUP_ID = e.GROUP_ID";
    private static final String SELECT_INDIRECT_GROUPS = "select distinct e.CONTAINER_GROUP_ID from LSW_USR_GRP_MEM_XREF m, LSW_GRP_GRP_MEM_EXPLODED_XREF e"
        + " where m.USER_ID = ? and e.GROUP_ID = m.GROUP_ID";
    private static final String SECURITY_GROUP = " in (select GROUP_ID from LSW_USR_GRP_XREF where GROUP_TYPE = 0)";

    private final SimpleJdbcTemplate jdbc;

    public UserGroupMemberDAO(SimpleJdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    public void insert(ID<POType.User> userId, ID<POType.UserGroup> groupId) {
        jdbc.update(INSERT, ID.getBigDecimal(userId), ID.getBigDecimal(groupId));
    }

    public void deleteUserFromGroup(ID<POType.User> userId, ID<POType.UserGroup> groupId) {
        jdbc.update(DELETE, ID.getBigDecimal(userId), ID.getBigDecimal(groupId));
    }

    public void deleteByGroupId(ID<POType.UserGroup> groupId) {
        jdbc.update(DELETE_BY_GROUP, ID.getBigDecimal(groupId));
    }

    /** Makes groupIds the groups the user is directly member of; true when that changed anything. */
    public boolean setUserGroupMembership(ID<POType.User> userId, Collection<ID<POType.UserGroup>> groupIds) {
        Set<ID<POType.UserGroup>> current = CollectionsFactory.newHashSet(jdbc.query(SELECT_GROUPS, RowMappers.typedIdExtractor(POType.UserGroup, 1), ID.getBigDecimal(userId)));
        boolean changed = false;
        for (ID<POType.UserGroup> groupId : current) {
            if (!groupIds.contains(groupId)) {
                deleteUserFromGroup(userId, groupId);
                changed = true;
            }
        }
        for (ID<POType.UserGroup> groupId : CollectionsFactory.newHashSet(groupIds)) {
            if (!current.contains(groupId)) {
                insert(userId, groupId);
                changed = true;
            }
        }
        return changed;
    }

    /** Makes userIds the direct members of the group; true when that changed anything. */
    public boolean setGroupMembers(ID<POType.UserGroup> groupId, Collection<ID<POType.User>> userIds) {
        Set<ID<POType.User>> current = CollectionsFactory.newHashSet(jdbc.query(SELECT_USERS, RowMappers.typedIdExtractor(POType.User, 1), ID.getBigDecimal(groupId)));
        boolean changed = false;
        for (ID<POType.User> userId : current) {
            if (!userIds.contains(userId)) {
                deleteUserFromGroup(userId, groupId);
                changed = true;
            }
        }
        for (ID<POType.User> userId : CollectionsFactory.newHashSet(userIds)) {
            if (!current.contains(userId)) {
                insert(userId, groupId);
                changed = true;
            }
        }
        return changed;
    }

    /** The users of the group and of the groups nested in it. */
    public List<Pair<ID<POType.User>, Boolean>> findAllAlranoMembers(ID<POType.UserGroup> groupId) {
        BigDecimal id = ID.getBigDecimal(groupId);
        return directFirst(jdbc.query(SELECT_USERS, RowMappers.typedIdExtractor(POType.User, 1), id),
            jdbc.query(SELECT_INDIRECT_USERS, RowMappers.typedIdExtractor(POType.User, 1), id));
    }

    /** The groups the user is member of, and the groups that contain those. */
    public List<Pair<ID<POType.UserGroup>, Boolean>> findAllGroups(ID<POType.User> userId) {
        return findGroups(userId, false);
    }

    /** As findAllGroups, for the security groups (the roles of the user registry) alone. */
    public List<Pair<ID<POType.UserGroup>, Boolean>> findAllSecurityGroups(ID<POType.User> userId) {
        return findGroups(userId, true);
    }

    private List<Pair<ID<POType.UserGroup>, Boolean>> findGroups(ID<POType.User> userId, boolean securityOnly) {
        BigDecimal id = ID.getBigDecimal(userId);
        return directFirst(jdbc.query(SELECT_GROUPS + (securityOnly ? " and GROUP_ID" + SECURITY_GROUP : ""), RowMappers.typedIdExtractor(POType.UserGroup, 1), id),
            jdbc.query(SELECT_INDIRECT_GROUPS + (securityOnly ? " and e.CONTAINER_GROUP_ID" + SECURITY_GROUP : ""), RowMappers.typedIdExtractor(POType.UserGroup, 1), id));
    }

    /** The direct ids paired with true, then the indirect ones not among them paired with false. */
    private static <T extends POType<T>> List<Pair<ID<T>, Boolean>> directFirst(List<ID<T>> direct, List<ID<T>> indirect) {
        List<Pair<ID<T>, Boolean>> result = CollectionsFactory.newArrayList(direct.size() + indirect.size());
        for (ID<T> id : direct) {
            result.add(Pair.create(id, Boolean.TRUE));
        }
        for (ID<T> id : indirect) {
            if (!direct.contains(id)) {
                result.add(Pair.create(id, Boolean.FALSE));
            }
        }
        return result;
    }
}
