/*
 * Answers user and group lookups with plain SQL through a SimpleJdbcTemplate taken from the
 * Registry when the object is built. Each finder appends its own clause to one of the two base
 * selects and maps each row by column position into a User or UserGroup. Single-result finders
 * pass the row list through first, so no match gives null and several matches give the first row
 * the database returns. The group select keeps only rows with GROUP_STATE 0, so every group query
 * skips groups in other states, memberships included. getCurrentUser resolves the caller's id
 * through the security delegate and then reuses findUserById.
 */
package com.alvilin.server.ejb.psapi;

import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.delegate.UserGroupAPIFacadeDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.psapi.data.User;
import com.alvilin.psapi.data.UserGroup;
import com.alvilin.server.CoreBean;
import com.alvilin.server.RegistryConstants;
import com.alvilin.utility.spring.TransactionType;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.transaction.annotation.Propagation;

/**
 * The users known to the server (LSW_USR_XREF) and its groups (LSW_USR_GRP_XREF, deleted roles
 * left out) with their user members (LSW_USR_GRP_MEM_XREF), for the portal-facing API. A user or
 * group that is not found is null.
 */
@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.psapi.UserGroupAPIFacadeBean")
public class UserGroupAPIFacadeCore implements UserGroupAPIFacadeDelegate
{
    /**
     * Ends without a where clause so each caller adds its own; getRoleUsers instead appends a
     * second table to the from list.
     */
    private static final String USERS = "select u.USER_ID, u.USER_NAME, u.FULL_NAME from LSW_USR_XREF u";
    /**
     * Already ends in a where clause, so every condition appended to it must start with and, not
     * where.
     */
    private static final String GROUPS = "select g.GROUP_ID, g.GROUP_NAME, g.DISPLAY_NAME from LSW_USR_GRP_XREF g where g.GROUP_STATE = 0";
    /**
     * Columns 1 to 3 of USERS are read by position, so reordering the select columns changes what
     * each constructor argument receives.
     */
    private static final ParameterizedRowMapper<User> USER =
        (rs, row) -> new User(rs.getLong(1), rs.getString(2), rs.getString(3));
    private static final ParameterizedRowMapper<UserGroup> GROUP =
        (rs, row) -> new UserGroup(rs.getLong(1), rs.getString(2), rs.getString(3));

    /**
     * Looked up once per instance at construction, so the Registry must hold the template before
     * the first instance is made.
     */
    private final SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);

    /**
     * Keeps only the first row; an empty list gives null, which is how a missing user or group
     * reaches the caller.
     */
    private static <T> T first(List<T> rows)
    {
        return rows.isEmpty() ? null : rows.get(0);
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public User findUserById(BigDecimal id) throws AlraNoException
    {
        return first(jdbc.query(USERS + " where u.USER_ID = ?", USER, id));
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public User findUserByName(String name) throws AlraNoException
    {
        return first(jdbc.query(USERS + " where u.USER_NAME = ?", USER, name));
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public User getCurrentUser() throws AlraNoException
    {
        // The security delegate's id is converted to BigDecimal and looked up like any other id,
        // so a current id with no user row gives null.
        return findUserById(ID.getBigDecimal(SecurityDelegateFactory.getInstance().newInstance().getCurrentUserId(null)));
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public UserGroup findUserGroupById(BigDecimal id) throws AlraNoException
    {
        // Appended with and because GROUPS already has a where clause; a group whose state is not
        // 0 is not found even when its id exists.
        return first(jdbc.query(GROUPS + " and g.GROUP_ID = ?", GROUP, id));
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public UserGroup findUserGroupByName(String name) throws AlraNoException
    {
        return first(jdbc.query(GROUPS + " and g.GROUP_NAME = ?", GROUP, name));
    }

    /** The ids (BigDecimal) of the role's user members. */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public Collection getRoleUserIds(BigDecimal roleId) throws AlraNoException
    {
        // Reads the membership table alone, so the ids include users with no LSW_USR_XREF row and
        // the group's state is not checked, unlike getRoleUsers and getUserGroups.
        return jdbc.query("select USER_ID from LSW_USR_GRP_MEM_XREF where GROUP_ID = ? order by USER_ID",
            (rs, row) -> rs.getBigDecimal(1), roleId);
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public Collection getRoleUsers(BigDecimal roleId) throws AlraNoException
    {
        // The comma adds the membership table as an inner join, so a member without a user row is
        // dropped from the result.
        return jdbc.query(USERS + ", LSW_USR_GRP_MEM_XREF m where m.USER_ID = u.USER_ID and m.GROUP_ID = ? order by u.USER_NAME", USER, roleId);
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public Collection getUserGroups() throws AlraNoException
    {
        return jdbc.query(GROUPS + " order by g.GROUP_NAME", GROUP);
    }

    /** The groups the user is a member of. */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public Collection getUserMemberships(BigDecimal userId) throws AlraNoException
    {
        // The subquery picks the user's group ids; the outer GROUPS condition then drops groups
        // whose state is not 0.
        return jdbc.query(GROUPS + " and g.GROUP_ID in (select GROUP_ID from LSW_USR_GRP_MEM_XREF where USER_ID = ?) order by g.GROUP_NAME",
            GROUP, userId);
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public Collection getUsers() throws AlraNoException
    {
        return jdbc.query(USERS + " order by u.USER_NAME", USER);
    }

    /** The users whose name matches the filter, "*" standing for any text. */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public Collection getUsersByFilter(String filter) throws AlraNoException
    {
        // Only * is translated, to %: for example adm* becomes adm% and matches admin, while a %
        // or _ already in the filter keeps its SQL wildcard meaning; the filter must not be null.
        return jdbc.query(USERS + " where u.USER_NAME like ? order by u.USER_NAME", USER, filter.replace('*', '%'));
    }
}
