package com.alvilin.server.api;

import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;

/**
 * The ACTION_* ids are the values accepted as actionId. They run 1 to 18 without gaps. They are
 * compile-time constants inlined into callers, so changing a number needs callers recompiled and
 * breaks stored or literal ids.
 */
public interface ActionPolicy {
    int ACTION_ABORT_INSTANCE = 1;
    int ACTION_SUSPEND_INSTANCE = 2;
    int ACTION_RESUME_INSTANCE = 3;
    int ACTION_ADD_COMMENT = 4;
    int ACTION_ADD_HELP_REQUEST = 5;
    int ACTION_RESPOND_HELP_REQUEST = 6;
    int ACTION_ASSIGN_TASK = 7;
    int ACTION_REASSIGN_TASK = 8;
    int ACTION_REASSIGN_TASK_USER_ROLE = 9;
    int ACTION_CHANGE_TASK_DUEDATE = 10;
    int ACTION_CHANGE_INSTANCE_DUEDATE = 11;
    int ACTION_CHANGE_TASK_PRIORITY = 12;
    int ACTION_ASSIGN_AND_RUN_TASK = 13;
    int ACTION_MOVE_TOKEN = 14;
    int ACTION_INJECT_TOKEN = 15;
    int ACTION_VIEW_PROCESS_DIAGRAM = 16;
    int ACTION_VIEW_PROCESS_AUDIT = 17;
    int ACTION_CHANGE_CRITICAL_PATH = 18;

    /**
     * Determine if the current user in session can execute a particular action
     *
     * @param actionId The id of the activity. See the ACTION_* fields of this
     *            interface.
     * @param instanceObjID A the instance object id of the process, or task
     * @return whether the action may be executed
     * @throws AlraNoException
     */
    boolean canExecuteAction(int actionId, BigDecimal instanceObjID) throws AlraNoException;
}
