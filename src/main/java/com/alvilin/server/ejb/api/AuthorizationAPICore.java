/*
 * Implements the authorization delegate by forwarding each check to one DefaultAuthorizationAPI or
 * DefaultActionPolicy held by the core object. Collection forms loop over their elements, convert
 * each with toId and stop at the first refusal, so an empty collection yields true and a null one
 * throws NullPointerException. canExecuteActionBulk instead keeps every permitted element in a
 * set. The view checks read the current user's id from the security delegate, once per call in the
 * collection forms, and pass it with each id. Every method carries the SUPPORTS propagation
 * setting.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.delegate.AuthorizationAPIDelegate;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.CoreBean;
import com.alvilin.server.api.ActionPolicy;
import com.alvilin.server.api.AuthorizationAPI;
import com.alvilin.server.api.DefaultActionPolicy;
import com.alvilin.server.api.DefaultAuthorizationAPI;
import com.alvilin.utility.spring.TransactionType;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.transaction.annotation.Propagation;

/**
 * The AuthorizationAPI bean's core: answers for the current user through the server's
 * AuthorizationAPI (views, searches, reassignments) and ActionPolicy (actions). The checks of a
 * collection pass when every element passes.
 */
@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.api.AuthorizationAPIBean")
@SuppressWarnings({"unchecked", "rawtypes"})
public class AuthorizationAPICore implements AuthorizationAPIDelegate
{
    // Used only by canExecuteAction, and only at debug level.
    private static final Logger log = Logger.getLogger(AuthorizationAPICore.class);

    // Both helpers are created once per core object and shared by all its calls; the core keeps no
    // other state.
    private final AuthorizationAPI authorization = new DefaultAuthorizationAPI();
    private final ActionPolicy actionPolicy = new DefaultActionPolicy();

    private static BigDecimal getCurrentUserId() throws AlraNoException
    {
        // Asks the security delegate for the current user's id, passing null, and converts the
        // returned ID to a BigDecimal.
        return ID.getBigDecimal(SecurityDelegateFactory.getInstance().newInstance().getCurrentUserId(null));
    }

    /**
     * The object of an action is an instance or task id, as a number, an ID or its text.
     */
    private static BigDecimal toId(Object bo)
    {
        // Null and BigDecimal come back as they are, an ID is converted, and anything else is
        // parsed from its text: the Long 42 gives 42 and the string "17" gives 17, while text that
        // is not a number makes the BigDecimal constructor throw NumberFormatException.
        if (bo == null || bo instanceof BigDecimal)
        {
            return (BigDecimal) bo;
        }
        if (bo instanceof ID)
        {
            return ID.getBigDecimal((ID) bo);
        }
        return new BigDecimal(bo.toString());
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public boolean canExecuteAction(int actionId, Object bo) throws AlraNoException
    {
        boolean result = actionPolicy.canExecuteAction(actionId, toId(bo));
        // The message is only built when debug is enabled, so the string concatenation costs
        // nothing otherwise.
        if (log.isDebugEnabled()) log.debug("canExecuteAction(...) actionId=" + actionId + " bo=" + bo + " result=" + result);
        return result;
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public boolean canExecutesAction(int actionId, Collection boList) throws AlraNoException
    {
        // Each element goes through canExecuteAction, so each is converted and logged; the loop
        // stops at the first refusal.
        for (Object bo : boList)
        {
            if (!canExecuteAction(actionId, bo))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * The objects of the collection on which the action may be executed.
     */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public Set canExecuteActionBulk(int actionId, Collection bos) throws AlraNoException
    {
        // A HashSet, so equal objects collapse and input order is lost; the original objects are
        // added, not their converted ids.
        Set allowed = new HashSet();
        for (Object bo : bos)
        {
            if (canExecuteAction(actionId, bo))
            {
                allowed.add(bo);
            }
        }
        return allowed;
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public boolean canReassignToRole(BigDecimal taskId, BigDecimal roleId) throws AlraNoException
    {
        // The ids are passed role first and task second, the reverse of this method's own
        // parameter order.
        return authorization.canReassignToRole(roleId, taskId);
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public boolean canReassignToUser(BigDecimal taskId, BigDecimal userId) throws AlraNoException
    {
        // As in canReassignToRole, the order is swapped: user id first, then task id.
        return authorization.canReassignToUser(userId, taskId);
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public boolean canReassignsToRole(BigDecimal roleId, Collection taskIds) throws AlraNoException
    {
        for (Object taskId : taskIds)
        {
            // Each task id may be a BigDecimal, ID or text and is converted by toId; the role id
            // is passed as received.
            if (!authorization.canReassignToRole(roleId, toId(taskId)))
            {
                return false;
            }
        }
        return true;
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public boolean canReassignsToUser(BigDecimal userId, Collection taskIds) throws AlraNoException
    {
        for (Object taskId : taskIds)
        {
            if (!authorization.canReassignToUser(userId, toId(taskId)))
            {
                return false;
            }
        }
        return true;
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public boolean canSearchOnRole(BigDecimal roleId) throws AlraNoException
    {
        return authorization.canSearchOnRole(roleId);
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public boolean canSearchOnRoles(Collection roleIds) throws AlraNoException
    {
        for (Object roleId : roleIds)
        {
            // Role ids in the collection are converted one by one; the first refused role ends the
            // loop with false.
            if (!authorization.canSearchOnRole(toId(roleId)))
            {
                return false;
            }
        }
        return true;
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public boolean canSearchOnUser(BigDecimal userId) throws AlraNoException
    {
        return authorization.canSearchOnUser(userId);
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public boolean canSearchOnUsers(Collection userIds) throws AlraNoException
    {
        for (Object userId : userIds)
        {
            // Same pattern for users: converted by toId, false at the first refusal, true for an
            // empty collection.
            if (!authorization.canSearchOnUser(toId(userId)))
            {
                return false;
            }
        }
        return true;
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public boolean canViewInstance(BigDecimal instancePk) throws AlraNoException
    {
        // The current user is read from the security delegate for each single check.
        return authorization.canViewInstance(instancePk, getCurrentUserId());
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public boolean canViewInstances(Collection instancePks) throws AlraNoException
    {
        // Read once before the loop and reused for every instance, so the security delegate is
        // asked only once per call.
        BigDecimal userId = getCurrentUserId();
        for (Object instancePk : instancePks)
        {
            if (!authorization.canViewInstance(toId(instancePk), userId))
            {
                return false;
            }
        }
        return true;
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public boolean canViewTask(BigDecimal taskId) throws AlraNoException
    {
        return authorization.canViewTask(taskId, getCurrentUserId());
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public boolean canViewTasks(Collection taskIds) throws AlraNoException
    {
        BigDecimal userId = getCurrentUserId();
        for (Object taskId : taskIds)
        {
            // Each task id is converted by toId and checked with the user id read before the loop.
            if (!authorization.canViewTask(toId(taskId), userId))
            {
                return false;
            }
        }
        return true;
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public boolean processHelp_canEdit(BigDecimal id) throws AlraNoException
    {
        // Passed straight through, with no conversion and no current user id.
        return authorization.processHelp_canEdit(id);
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public boolean processHelp_canView(BigDecimal id) throws AlraNoException
    {
        return authorization.processHelp_canView(id);
    }
}
