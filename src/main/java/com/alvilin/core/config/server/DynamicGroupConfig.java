package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * The statements of the dynamic groups (server/dynamicGroup), which DynamicGroupHelper runs: the groups
 * an organization expression resolves to, their constraints, and the users the constraints choose.
 */
public class DynamicGroupConfig implements Serializable
{
    private String selectDynamicGroup;
    private String createFindSqlTip;
    private String createFindSql;
    private String createFindSqlSingleConstraint;
    private String insertDynamicGroupSql;
    private String insertDynamicGroupConstraintSql;
    private String findExistingDependencyRowQuery;
    private String insertDependencyRowQuery;
    private String removeUsersFromGroupsQuery;
    private String assignUsersInsertSql;
    private String assignUsersUserNameConstraint;
    private String assignUsersParticipantConstraint;
    private String assignUsersParticipantConstraintDifferent;
    private String assignUsersUserAttrConstraint;
    private String assignUsersUserAttrValueIdConstraint;
    private String assignUsersUserAttrConstraintNumeric;

    /** A dynamic group's rows, one a constraint, by its name (bound). */
    public String getSelectDynamicGroup() { return selectDynamicGroup; }
    public void setSelectDynamicGroup(String selectDynamicGroup) { this.selectDynamicGroup = selectDynamicGroup; }

    /** The group of a branch's tip with a set operator, branch id and number of constraints (String.format's three values). */
    public String getCreateFindSqlTip() { return createFindSqlTip; }
    public void setCreateFindSqlTip(String createFindSqlTip) { this.createFindSqlTip = createFindSqlTip; }

    /** The same for a snapshot's group: set operator, snapshot id, number of constraints. */
    public String getCreateFindSql() { return createFindSql; }
    public void setCreateFindSql(String createFindSql) { this.createFindSql = createFindSql; }

    /** A clause appended per constraint: its match type, constraint type, and the library element's and the value's conditions on groupConstraint. */
    public String getCreateFindSqlSingleConstraint() { return createFindSqlSingleConstraint; }
    public void setCreateFindSqlSingleConstraint(String createFindSqlSingleConstraint) { this.createFindSqlSingleConstraint = createFindSqlSingleConstraint; }

    /** Inserts a group: id, name, set operator, snapshot id, branch id, tip (bound). */
    public String getInsertDynamicGroupSql() { return insertDynamicGroupSql; }
    public void setInsertDynamicGroupSql(String insertDynamicGroupSql) { this.insertDynamicGroupSql = insertDynamicGroupSql; }

    /** Inserts a constraint: id, group id, match type, constraint type, library element type, reference and id, value (bound). */
    public String getInsertDynamicGroupConstraintSql() { return insertDynamicGroupConstraintSql; }
    public void setInsertDynamicGroupConstraintSql(String insertDynamicGroupConstraintSql) { this.insertDynamicGroupConstraintSql = insertDynamicGroupConstraintSql; }

    /** Counts the rows that make one group (bound first) depend on another (bound second). */
    public String getFindExistingDependencyRowQuery() { return findExistingDependencyRowQuery; }
    public void setFindExistingDependencyRowQuery(String findExistingDependencyRowQuery) { this.findExistingDependencyRowQuery = findExistingDependencyRowQuery; }

    /** Records that the first group (bound) depends on the second. */
    public String getInsertDependencyRowQuery() { return insertDependencyRowQuery; }
    public void setInsertDependencyRowQuery(String insertDependencyRowQuery) { this.insertDependencyRowQuery = insertDependencyRowQuery; }

    /** Removes the members of the user groups listed (String.format's value). */
    public String getRemoveUsersFromGroupsQuery() { return removeUsersFromGroupsQuery; }
    public void setRemoveUsersFromGroupsQuery(String removeUsersFromGroupsQuery) { this.removeUsersFromGroupsQuery = removeUsersFromGroupsQuery; }

    /** Makes the users that the conditions appended choose members of the user group (String.format's value): it ends where the first condition begins. */
    public String getAssignUsersInsertSql() { return assignUsersInsertSql; }
    public void setAssignUsersInsertSql(String assignUsersInsertSql) { this.assignUsersInsertSql = assignUsersInsertSql; }

    /** The ids of the users whose names take the operator and the value (String.format's two values). */
    public String getAssignUsersUserNameConstraint() { return assignUsersUserNameConstraint; }
    public void setAssignUsersUserNameConstraint(String assignUsersUserNameConstraint) { this.assignUsersUserNameConstraint = assignUsersUserNameConstraint; }

    /** The ids of the members of the groups whose names take the operator and the value. */
    public String getAssignUsersParticipantConstraint() { return assignUsersParticipantConstraint; }
    public void setAssignUsersParticipantConstraint(String assignUsersParticipantConstraint) { this.assignUsersParticipantConstraint = assignUsersParticipantConstraint; }

    /** The same, for a constraint that excludes the group's members. */
    public String getAssignUsersParticipantConstraintDifferent() { return assignUsersParticipantConstraintDifferent; }
    public void setAssignUsersParticipantConstraintDifferent(String assignUsersParticipantConstraintDifferent) { this.assignUsersParticipantConstraintDifferent = assignUsersParticipantConstraintDifferent; }

    /** The ids of the users whose value of the attribute (its definition's id) takes the operator and the value. */
    public String getAssignUsersUserAttrConstraint() { return assignUsersUserAttrConstraint; }
    public void setAssignUsersUserAttrConstraint(String assignUsersUserAttrConstraint) { this.assignUsersUserAttrConstraint = assignUsersUserAttrConstraint; }

    /** The same, compared with the id of a value the attribute's definition offers. */
    public String getAssignUsersUserAttrValueIdConstraint() { return assignUsersUserAttrValueIdConstraint; }
    public void setAssignUsersUserAttrValueIdConstraint(String assignUsersUserAttrValueIdConstraint) { this.assignUsersUserAttrValueIdConstraint = assignUsersUserAttrValueIdConstraint; }

    /** The same, compared as numbers. */
    public String getAssignUsersUserAttrConstraintNumeric() { return assignUsersUserAttrConstraintNumeric; }
    public void setAssignUsersUserAttrConstraintNumeric(String assignUsersUserAttrConstraintNumeric) { this.assignUsersUserAttrConstraintNumeric = assignUsersUserAttrConstraintNumeric; }
}
