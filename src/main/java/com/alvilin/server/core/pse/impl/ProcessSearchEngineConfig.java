/*
 * Holds engine settings as plain mutable properties: a table qualifier, a case-conversion
 * expression, eight filter strings covering tasks, groups and users, and three on/off switches.
 * Nothing is validated, parsed or derived here. Each setter stores its argument as given and each
 * getter returns it unchanged, so an unset string reads as null and an unset switch reads as
 * false. The class has no synchronization, so it should be fully populated before it is shared
 * between threads.
 */
package com.alvilin.server.core.pse.impl;

public class ProcessSearchEngineConfig {

    private String tableQualifier;
    private String caseConvertExpression;
    /**
     * The eight filter strings below, from this field through childGroupUsersByUserFilter, are
     * opaque text to this class; none is checked or combined with another, and each stays null
     * until its setter runs.
     */
    private String tasksAssignedToGroupsByUser;
    private String tasksAssignedToGroupsByGroup;
    private String tasksByGroupFilter;
    private String tasksByChildGroupFilter;
    private String groupsByUserFilter;
    private String childGroupsByUserFilter;
    private String groupUsersByUserFilter;
    private String childGroupUsersByUserFilter;
    /**
     * These three switches start false, so each one is off until its setter is called with true.
     */
    private boolean pushPredicatesOptimization;
    private boolean useConcatenationOptimization;
    private boolean addSecurityConstraints;
    
    public String getTableQualifier() {
        return tableQualifier;
    }

    public void setTableQualifier(String tableQualifier) {
        this.tableQualifier = tableQualifier;
    }

    public String getTasksAssignedToGroupsByUser() {
        return tasksAssignedToGroupsByUser;
    }

    /**
     * The parameter's name begins with set, but it is simply the new value for
     * tasksAssignedToGroupsByUser; the next setter follows the same pattern for its own field.
     */
    public void setTasksAssignedToGroupsByUser(String setTasksAssignedToGroupsByUser) {
        this.tasksAssignedToGroupsByUser = setTasksAssignedToGroupsByUser;
    }

    public String getTasksAssignedToGroupsByGroup() {
        return tasksAssignedToGroupsByGroup;
    }

    public void setTasksAssignedToGroupsByGroup(String setTasksAssignedToGroupsByGroup) {
        this.tasksAssignedToGroupsByGroup = setTasksAssignedToGroupsByGroup;
    }

    public String getCaseConvertExpression() {
        return caseConvertExpression;
    }

    public void setCaseConvertExpression(String caseConvertExpression) {
        this.caseConvertExpression = caseConvertExpression;
    }

    /**
     * Boolean getters use the is prefix, which JavaBeans introspection recognizes for primitive
     * boolean properties; this file's other two switches follow the same pattern.
     */
    public boolean isPushPredicatesOptimization() {
        return pushPredicatesOptimization;
    }

    public void setPushPredicatesOptimization(boolean pushPredicatesOptimization) {
        this.pushPredicatesOptimization = pushPredicatesOptimization;
    }

    public boolean isUseConcatenationOptimization() {
        return useConcatenationOptimization;
    }

    public void setUseConcatenationOptimization(boolean useConcatenationOptimization) {
        this.useConcatenationOptimization = useConcatenationOptimization;
    }

    public String getTasksByGroupFilter() {
        return tasksByGroupFilter;
    }

    public void setTasksByGroupFilter(String tasksByGroupFilter) {
        this.tasksByGroupFilter = tasksByGroupFilter;
    }

    public String getTasksByChildGroupFilter() {
        return tasksByChildGroupFilter;
    }

    public void setTasksByChildGroupFilter(String tasksByChildGroupFilter) {
        this.tasksByChildGroupFilter = tasksByChildGroupFilter;
    }

    public String getGroupsByUserFilter() {
        return groupsByUserFilter;
    }

    public void setGroupsByUserFilter(String groupsByUserFilter) {
        this.groupsByUserFilter = groupsByUserFilter;
    }

    public String getChildGroupsByUserFilter() {
        return childGroupsByUserFilter;
    }

    public void setChildGroupsByUserFilter(String childGroupsByUserFilter) {
        this.childGroupsByUserFilter = childGroupsByUserFilter;
    }

    public String getGroupUsersByUserFilter() {
        return groupUsersByUserFilter;
    }

    public void setGroupUsersByUserFilter(String groupUsersByUserFilter) {
        this.groupUsersByUserFilter = groupUsersByUserFilter;
    }

    public String getChildGroupUsersByUserFilter() {
        return childGroupUsersByUserFilter;
    }

    public void setChildGroupUsersByUserFilter(String childGroupUsersByUserFilter) {
        this.childGroupUsersByUserFilter = childGroupUsersByUserFilter;
    }

    public boolean isAddSecurityConstraints() {
        return addSecurityConstraints;
    }

    public void setAddSecurityConstraints(boolean addSecurityConstraints) {
        this.addSecurityConstraints = addSecurityConstraints;
    }
    
}
