package com.alvilin.server.eventmgr;

import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.eventmgr.SchedulerManager;
import com.alvilin.server.ejb.eventmgr.SchedulerStatusReportBuilder;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Facade over SchedulerManager for pausing and resuming schedulers; one shared instance is created
 * when the class loads.
 */
public class SchedulerAdministrator
{
  private static final Category logCat = Logger.getLogger(SchedulerAdministrator.class.getName());

  public static final String STATUS_IS_STARTED = "0";
  public static final String STATUS_IS_DISABLED = "3";
  public static final String STATUS_IS_SHUTDOWN = "2";
  public static final String STATUS_IS_PAUSED = "1";
  public static final String STATUS_IS_UNKNOWN = "-1";

  private static SchedulerAdministrator instance;

  static
  {
    instance = new SchedulerAdministrator();
  }

  private SchedulerManager mgr;

  public static SchedulerAdministrator getInstance()
  {
    return instance;
  }

  public SchedulerAdministrator()
  {
    // The manager is looked up once here, and every pause and resume call goes to this same
    // manager.
    mgr = SchedulerManager.getInstance();
  }


  /**
   * Tells the scheduler to stop picking up events up until further notice
   */
  public void stopAll()
    throws AlraNoException
  {
    // There is no separate shutdown path; stopping is exactly a pause of all schedulers.
    pauseAll();
  }

  public void pauseAll()
    throws AlraNoException
  {
    if (logCat.isDebugEnabled())
    {
      logCat.debug("pauseAll()");
    }
    mgr.pauseAllSchedulers();
  }

  /**
   * Tells the scheduler to stop picking up events until further notice
   * or until told to resume.
   * @param to the engine id number represented as a String
   */
  public void pause(String to)
    throws AlraNoException
  {
    // A null, empty or non-numeric id throws NumberFormatException before anything is logged or
    // paused.
    pause(Integer.parseInt(to));
  }

  /**
   * Tells the scheduler to stop picking up events until further notice
   * or until told to resume.
   * @param to the engine ID number represented as an int
   */
  public void pause(int to)
    throws AlraNoException
  {
    // The guard skips building the log string when debug is off.
    if (logCat.isDebugEnabled())
    {
      logCat.debug("pause("+to+")");
    }
    mgr.pauseScheduler(to);
  }

  public void resumeAll()
    throws AlraNoException
  {
    if (logCat.isDebugEnabled())
    {
      logCat.debug("resumeAll()");
    }
    mgr.resumeAllSchedulers();
  }

  /**
   * Tells the scheduler to resume picking up events
   * @param to The engine id to resume represented as a String
   */
  public void resume(String to)
    throws AlraNoException
  {
    // A null, empty or non-numeric id throws NumberFormatException before any scheduler is
    // resumed.
    resume(Integer.parseInt(to));
  }


  /**
   * Tells the scheduler to resume picking up events
   * @param to The engine id to resume represented as an int
   */
  public void resume(int to)
    throws AlraNoException
  {
    if (logCat.isDebugEnabled())
    {
      logCat.debug("resume("+to+")");
    }
    mgr.resumeScheduler(to);
  }

  /**
   * @return the status report of the schedulers attached to the system.
   */
  public Element getStatusReport()
  {
    SchedulerStatusReportBuilder srb= new SchedulerStatusReportBuilder();
    // Builds a fresh report from the manager's current status on every call; nothing is cached.
    return srb.buildStatusReport(SchedulerManager.getInstance().getCurrentStatus());
  }
}
