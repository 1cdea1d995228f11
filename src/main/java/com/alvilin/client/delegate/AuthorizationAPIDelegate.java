/*
 * Declares yes-or-no authorization checks for the current user: executing actions, reassigning
 * tasks to users or roles, searching on users or roles, and viewing instances and tasks. There are
 * also two process help checks. Most checks come in a single form and a plural form taking a
 * Collection.
 */
package com.alvilin.client.delegate;

import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Set;

/**
 * Authorization of the portal's actions on instances and tasks for the current user: what it may view, search on, reassign and execute.
 */
public interface AuthorizationAPIDelegate
{
    boolean canExecuteAction(int actionId, Object bo) throws AlraNoException;

    /**
     * Plural forms take a raw Collection and still return one boolean for the whole collection.
     */
    boolean canExecutesAction(int actionId, Collection boList) throws AlraNoException;

    boolean canReassignToRole(BigDecimal taskId, BigDecimal roleId) throws AlraNoException;

    boolean canReassignToUser(BigDecimal taskId, BigDecimal userId) throws AlraNoException;

    boolean canReassignsToRole(BigDecimal roleId, Collection taskIds) throws AlraNoException;

    boolean canReassignsToUser(BigDecimal userId, Collection taskIds) throws AlraNoException;

    boolean canSearchOnRole(BigDecimal roleId) throws AlraNoException;

    boolean canSearchOnRoles(Collection roleIds) throws AlraNoException;

    boolean canSearchOnUser(BigDecimal userId) throws AlraNoException;

    boolean canSearchOnUsers(Collection userIds) throws AlraNoException;

    boolean canViewInstance(BigDecimal instancePk) throws AlraNoException;

    boolean canViewInstances(Collection instancePks) throws AlraNoException;

    boolean canViewTask(BigDecimal taskId) throws AlraNoException;

    boolean canViewTasks(Collection taskIds) throws AlraNoException;

    boolean processHelp_canEdit(BigDecimal id) throws AlraNoException;

    boolean processHelp_canView(BigDecimal id) throws AlraNoException;

    /**
     * The only check that returns a Set instead of a boolean; its element type is not fixed here.
     */
    Set canExecuteActionBulk(int actionId, Collection bos) throws AlraNoException;
}
