/*
 * Reloads the breakpoint model after each user login, using a background server job so the login
 * path does not wait for the server.
 */
package com.alvilin.client.ae.sm.forms.service.monitoring.model;

import com.alvilin.client.ae.UserLoginListener;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.TWServerJob;

import org.apache.log4j.Category;
import org.eclipse.core.runtime.IProgressMonitor;

public class InitBreakpoints implements UserLoginListener
{
  private static final Category logger = Category.getInstance(InitBreakpoints.class);

  public InitBreakpoints()
  {
  }

  public void onUserLogin()
  {
    if (logger.isDebugEnabled())
      logger.debug("onUserLogin()");

    
    TWServerJob serverJob = new TWServerJob(Messages.InitBreakpoints_jobName)
        {
          // The server operation always returns null, so the UI step has nothing to apply and is
          // left empty.
          protected void doUpdateUI(Object serverOperationObject)
          {}

          protected Object doServerOperation(IProgressMonitor monitor) throws Exception
          {
            if (logger.isDebugEnabled())
              logger.debug("begin load breakpoints");
            
            BreakpointsModel.getInstance().refresh();
              return null;
            }
    };
    
    // schedule returns at once, so the breakpoints load after onUserLogin has finished.
    serverJob.schedule();
  }
}
