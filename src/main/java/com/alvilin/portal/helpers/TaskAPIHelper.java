package com.alvilin.portal.helpers;

import com.alvilin.client.delegate.TaskAPIFacadeDelegate;
import com.alvilin.client.delegate.TaskAPIFacadeDelegateFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.psapi.data.Priority;

import java.util.Collection;

/**
 * The portal's access to the tasks of the server, through the TaskAPIFacade.
 */
public class TaskAPIHelper {

	private static TaskAPIHelper instance = new TaskAPIHelper();

	protected TaskAPIHelper() {
	}

	public static TaskAPIHelper getInstance() {
		return instance;
	}

	private TaskAPIFacadeDelegate getDelegate() {
		return TaskAPIFacadeDelegateFactory.getInstance().newInstance();
	}

	/** The priorities a task can have. */
	@SuppressWarnings("unchecked")
	public Collection<Priority> getTaskPriorities() throws AlraNoException {
		return getDelegate().getTaskPriorities();
	}
}
