package com.alvilin.server.api;

import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;

/**
 * Authorization of the portal's actions: which users and roles a user may search on, which
 * instances and tasks the user may view, and to whom a task may be reassigned.
 * DefaultAuthorizationAPI is the implementation the server uses.
 */
public interface AuthorizationAPI
{
    boolean canSearchOnUser(BigDecimal userId) throws AlraNoException;

    boolean canSearchOnRole(BigDecimal roleId) throws AlraNoException;

    boolean canViewInstance(BigDecimal instanceId, BigDecimal userId) throws AlraNoException;

    boolean canViewTask(BigDecimal taskId, BigDecimal userId) throws AlraNoException;

    boolean canReassignToUser(BigDecimal userId, BigDecimal taskId) throws AlraNoException;

    boolean canReassignToRole(BigDecimal roleId, BigDecimal taskId) throws AlraNoException;

    boolean processHelp_canView(BigDecimal userId) throws AlraNoException;

    boolean processHelp_canEdit(BigDecimal userId) throws AlraNoException;
}
