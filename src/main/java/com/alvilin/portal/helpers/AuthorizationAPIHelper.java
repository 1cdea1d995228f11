package com.alvilin.portal.helpers;

import com.alvilin.client.delegate.AuthorizationAPIFacadeDelegate;
import com.alvilin.client.delegate.AuthorizationAPIFacadeDelegateFactory;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * AuthorizationAPIHelper wrapper around the AuthorizationAPIFacadeDelegate.
 *
 */
public class AuthorizationAPIHelper
{

	private static final Logger log = Logger.getLogger(AuthorizationAPIHelper.class);

	/**
	 * Created eagerly when the class loads. With no constructor declared, the default public one
	 * still lets callers create more instances, but every instance behaves the same because the
	 * class holds only static fields.
	 */
	private static AuthorizationAPIHelper instance = new AuthorizationAPIHelper();

	public static AuthorizationAPIHelper getInstance()
	{
		return instance;
	}

	/**
	 * Create a new AuthorizationAPIFacadeDelegate
	 * via the AuthorizationAPIFacadeDelegateFactory
	 */
	private AuthorizationAPIFacadeDelegate getDelegate()
	{
		// Asks the factory for a delegate on every call and keeps none, so no two checks share a
		// delegate held by this helper.
		return AuthorizationAPIFacadeDelegateFactory.getInstance().newInstance();
	}

	/**
	 * Can this user execute the action?
	 */
	public boolean canExecuteAction(int actionId, Object target) throws AlraNoException
	{
		// The guard skips the debug call entirely when debug logging is off.
		if (log.isDebugEnabled())
			log.debug("canExecuteAction: BEGIN");

		// A AlraNoException from the delegate propagates unchanged, and the END line is then
		// not logged.
		boolean rc = getDelegate().canExecuteAction(actionId, target);

		if (log.isDebugEnabled())
			log.debug("canExecuteAction: END");

		return rc;
	}

	/**
	 * Can this user execute the action?
	 */
	public boolean canExecutesAction(int actionId, Collection targets) throws AlraNoException
	{
		if (log.isDebugEnabled())
			log.debug("canExecutesAction: BEGIN");

		// One boolean comes back for the whole collection of targets, not one per target.
		boolean rc = getDelegate().canExecutesAction(actionId, targets);

		if (log.isDebugEnabled())
			log.debug("canExecutesAction: END");

		return rc;
	}

	/**
	 * Can user reassign to role?
	 *
	 */
	public boolean canReassignsToRole(BigDecimal roleId, Collection taskIds) throws AlraNoException
	{
		if (log.isDebugEnabled())
			log.debug("canReassignsToRole: BEGIN");

		// The role id comes first and the task collection second, the reverse of
		// canReassignToRole, which takes the task id first.
		boolean rc = getDelegate().canReassignsToRole(roleId, taskIds);

		if (log.isDebugEnabled())
			log.debug("canReassignsToRole: END");

		return rc;
	}

	/**
	 * Can user reassign to user?
	 *
	 */
	public boolean canReassignsToUser(BigDecimal userId, Collection taskIds) throws AlraNoException
	{
		if (log.isDebugEnabled())
			log.debug("canReassignsToUser: BEGIN");

		boolean rc = getDelegate().canReassignsToUser(userId, taskIds);

		if (log.isDebugEnabled())
			log.debug("canReassignsToUser: END");

		return rc;
	}

	/**
	 * Can user reassign to role?
	 *
	 */
	public boolean canReassignToRole(BigDecimal taskId, BigDecimal roleId) throws AlraNoException
	{
		if (log.isDebugEnabled())
			log.debug("canReassignToRole: BEGIN");

		// Takes the task id first and the role id second; swapping two BigDecimals still compiles,
		// so the argument order must be checked by hand.
		boolean rc = getDelegate().canReassignToRole(taskId, roleId);

		if (log.isDebugEnabled())
			log.debug("canReassignToRole: END");

		return rc;
	}

	/**
	 * Can user reassign to user?
	 *
	 */
	public boolean canReassignToUser(BigDecimal taskId, BigDecimal userId) throws AlraNoException
	{
		if (log.isDebugEnabled())
			log.debug("canReassignToUser: BEGIN");

		// Takes the task id first and the user id second, the reverse of canReassignsToUser.
		boolean rc = getDelegate().canReassignToUser(taskId, userId);

		if (log.isDebugEnabled())
			log.debug("canReassignToUser: END");

		return rc;
	}

	/**
	 * Can user retrieve list of assigned tasks for a given role?
	 */
	public boolean canSearchOnRole(BigDecimal roleId) throws AlraNoException
	{
		if (log.isDebugEnabled())
			log.debug("canSearchOnRole: BEGIN");

		boolean rc = getDelegate().canSearchOnRole(roleId);

		if (log.isDebugEnabled())
			log.debug("canSearchOnRole: END");

		return rc;
	}

	/**
	 * Can user retrieve list of assigned tasks for the given roles?
	 */
	public boolean canSearchOnRoles(Collection roleIds) throws AlraNoException
	{
		if (log.isDebugEnabled())
			log.debug("canSearchOnRoles: BEGIN");

		// The result for the whole collection is returned as a single boolean.
		boolean rc = getDelegate().canSearchOnRoles(roleIds);

		return rc;
	}

	/**
	 * Can user retrieve list of assigned tasks for a given user?
	 */
	public boolean canSearchOnUser(BigDecimal userId) throws AlraNoException
	{
		if (log.isDebugEnabled())
			log.debug("canSearchOnUser: BEGIN");

		boolean rc = getDelegate().canSearchOnUser(userId);

		if (log.isDebugEnabled())
			log.debug("canSearchOnUser: END");

		return rc;
	}

	/**
	 * Can user retrieve list of assigned tasks for the given users?
	 */
	public boolean canSearchOnUsers(Collection userIds) throws AlraNoException
	{
		if (log.isDebugEnabled())
			log.debug("canSearchOnUsers: BEGIN");

		boolean rc = getDelegate().canSearchOnUsers(userIds);

		if (log.isDebugEnabled())
			log.debug("canSearchOnUsers: END");

		return rc;
	}

	/**
	 * Can user view BPD instance?
	 *
	 */
	public boolean canViewInstance(BigDecimal instanceId) throws AlraNoException
	{
		if (log.isDebugEnabled())
			log.debug("canViewInstance: BEGIN");

		boolean rc = getDelegate().canViewInstance(instanceId);

		if (log.isDebugEnabled())
			log.debug("canViewInstance: END");

		return rc;
	}

	/**
	 * Can user view these BPD instances?
	 *
	 */
	public boolean canViewInstances(Collection instanceIds) throws AlraNoException
	{
		if (log.isDebugEnabled())
			log.debug("canViewInstances: BEGIN");

		boolean rc = getDelegate().canViewInstances(instanceIds);

		if (log.isDebugEnabled())
			log.debug("canViewInstances: END");

		return rc;
	}

	/**
	 * Can user view this task.
	 */
	public boolean canViewTask(BigDecimal taskId) throws AlraNoException
	{
		if (log.isDebugEnabled())
			log.debug("canViewTask: BEGIN");

		boolean rc = getDelegate().canViewTask(taskId);

		if (log.isDebugEnabled())
			log.debug("canViewTask: END");

		return rc;
	}

	/**
	 * Can user view these tasks.
	 */
	public boolean canViewTasks(Collection taskIds) throws AlraNoException
	{
		if (log.isDebugEnabled())
			log.debug("canViewTasks: BEGIN");

		boolean rc = getDelegate().canViewTasks(taskIds);

		if (log.isDebugEnabled())
			log.debug("canViewTasks: END");

		return rc;
	}
}
