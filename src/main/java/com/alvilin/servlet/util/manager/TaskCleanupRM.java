/*
 * Runs task housekeeping in the mode given by zCleanupMode and reports the task and attachment
 * counts taken before and after the run, together with a localized completion message. Without the
 * parameter, execute does nothing and returns null.
 */
package com.alvilin.servlet.util.manager;

import com.alvilin.client.delegate.TaskDelegateFactory;
import com.alvilin.data.HKStatistics;
import com.alvilin.servlet.exceptions.LswServletException;
import com.alvilin.servlet.util.LswRequestWrapper;

import java.util.HashMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class TaskCleanupRM extends RequestManager
{
   public static final String fileVersion = "#%#Id#%#";

	public static final Category logCat = Logger.getLogger(TaskCleanupRM.class.getName());
	
	public static String getCacheKey()
	{
		return "Task.Cleanup";
	}
	
	public TaskCleanupRM(ServletContext context)
	{
	   this.context = context;
	}
	
	/**
	 * @see com.alvilin.servlet.util.manager.RequestManager#execute(javax.servlet.ServletContext, com.alvilin.servlet.util.LswRequestWrapper, javax.servlet.http.HttpServletResponse)
	 */
	public Result execute(ServletContext context, LswRequestWrapper requestWrapper, HttpServletResponse response) throws LswServletException
	{
		RequestManager.Result result = null;
		String mode = requestWrapper.getParameter("zCleanupMode");
		
		if (mode != null)
		{
			try
			{
                // Each step gets a fresh delegate from the factory, and statistics are read before
                // and after doHouseKeeping so that both sets of counts can be shown. A non-numeric
                // mode fails in parseInt and is wrapped below like any other failure.
                final HKStatistics statBefore = TaskDelegateFactory.getInstance().newInstance().getHouseKeepingStatistics();
                TaskDelegateFactory.getInstance().newInstance().doHouseKeeping(Integer.parseInt(mode));
                final HKStatistics statAfter = TaskDelegateFactory.getInstance().newInstance().getHouseKeepingStatistics();

				result = new Result(null, null);
				HashMap params = new HashMap();
                params.put("zCurTask", Long.toString(statBefore.taskCount) );
                params.put("zCurAttach", Long.toString(statBefore.fileCount) );
                params.put("zDelTask", Long.toString(statAfter.taskCount) );
                params.put("zDelAttach", Long.toString(statAfter.fileCount) );
				params.put("zCleanUp", getStrutsMessage(requestWrapper.getRequest(), "TaskCleanupRM.cleanup_complete")); 
				// Replaces the map created with the Result, so only these five entries are passed
				// on: the counts before the run under zCur keys and the counts after it under zDel
				// keys.
				result.addparam = params;
			}
			catch(Exception e)
			{
				throw new LswServletException(logCat, "doHouseKeeping(...)", e);
			}
		}

		return result;
	}
	
	/* Member Variables */
	private ServletContext context = null;
}
