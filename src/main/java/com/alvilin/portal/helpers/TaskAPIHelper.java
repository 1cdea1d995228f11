/*
 * Singleton access to the task API for the portal; each call gets a fresh delegate from
 * TaskAPIFacadeDelegateFactory and passes its result through.
 */
package com.alvilin.portal.helpers;

import com.alvilin.client.delegate.TaskAPIFacadeDelegate;
import com.alvilin.client.delegate.TaskAPIFacadeDelegateFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.psapi.data.Priority;

import java.util.Collection;

/**
 * TaskAPIHelper wrapper around the TaskAPIFacadeDelegate.
 */
public class TaskAPIHelper
{
	private static TaskAPIHelper instance = new TaskAPIHelper();

	public static TaskAPIHelper getInstance()
	{
		return instance;
	}

	/**
	 * Not cached: every call asks the factory for a new delegate.
	 */
	private TaskAPIFacadeDelegate getDelegate()
	{
		return TaskAPIFacadeDelegateFactory.getInstance().newInstance();
	}

	/**
	 * The task priorities, as the task API lists them.
	 */
	public Collection<Priority> getTaskPriorities() throws AlraNoException
	{
		return getDelegate().getTaskPriorities();
	}
}
