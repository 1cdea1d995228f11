/*
 * Scheduler task whose execute method does nothing and throws nothing, so running it has no effect
 * of its own.
 */
package com.alvilin.server.scheduler.tasks;

import com.alvilin.core.AlraNoException;
import com.alvilin.server.scheduler.FullTask;
import com.alvilin.server.scheduler.TaskExecutable;

public class NullTask implements TaskExecutable
{
  /**
   * @see com.alvilin.server.scheduler.TaskExecutable#execute(com.alvilin.server.scheduler.FullTask)
   */
  public void execute(FullTask task) throws AlraNoException
  {
  }
}
