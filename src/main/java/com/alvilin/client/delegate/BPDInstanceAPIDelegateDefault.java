/*
 * Forwards BPD instance operations to one of two targets: reading business data, aborting,
 * suspending and resuming instances, changing due dates, critical path work, setting due-date data
 * and date arithmetic. Each method first checks whether code runs inside the core and forceEjbCall
 * is unset, and if so calls the same method on the BPDInstanceAPICore object from the registry.
 * Otherwise it gets the remote home through getHome, creates a bean, calls the same-named method
 * and removes the bean in finally. When the platform property names WebSphere 6.1, that sequence
 * is wrapped in a WebsphereDelegateHelper privileged action. The fields are set only by the
 * constructors, and any exception inside a method's try leaves as a BusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.criticalpath.CPPathData;
import com.alvilin.data.criticalpath.CPPreviewData;
import com.alvilin.data.criticalpath.DueDateData;
import com.alvilin.server.ejb.api.BPDInstanceAPIHome;
import com.alvilin.server.ejb.api.BPDInstanceAPIInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.math.BigDecimal;
import java.security.PrivilegedExceptionAction;
import java.util.Calendar;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * A delegate used for calling other session beans.
 * 
 */
public class BPDInstanceAPIDelegateDefault implements BPDInstanceAPIDelegate
{
  /**
   * When non-null, getHome builds its own JNDI context aimed at this URL and ignores locator
   * entirely; null sends lookups down the locator path.
   */
  private String providerUrl;
  /**
   * Read by getHome only when providerUrl is null, and a null value there means
   * ServiceLocator.getDefaultInstance() is used. It is also passed unchanged, possibly null, to
   * every WebsphereDelegateHelper call.
   */
  private ServiceLocator locator;
  /**
   * Defaults to false. When true, the in-core registry shortcut is skipped, so calls go through
   * the EJB home even inside the core.
   */
  private boolean forceEjbCall;

  /**
   * Leaves all fields at their defaults: no URL, null locator and forceEjbCall false. Lookups then
   * use the default locator, and the core shortcut stays allowed.
   */
  public BPDInstanceAPIDelegateDefault()
  {
  }

  /**
   * Ties lookups to one provider URL. The locator stays null, so WebSphere calls receive a null
   * locator.
   */
  public BPDInstanceAPIDelegateDefault(String providerUrl)
  {
    this.providerUrl = providerUrl;
  }

  /**
   * Lookups go through the given locator rather than the default instance.
   */
  public BPDInstanceAPIDelegateDefault(ServiceLocator locator)
  {
    this.locator = locator;
  }

  /**
   * Example: built with a URL and true and then called inside the core, every method skips the
   * registry and looks up the bean through a fresh context on that URL.
   */
  public BPDInstanceAPIDelegateDefault(String providerUrl, boolean forceEjbCall)
  {
    this.providerUrl = providerUrl;
    this.forceEjbCall = forceEjbCall;
  }

  /**
   * Same as the locator constructor, with the added choice to force the remote EJB path.
   */
  public BPDInstanceAPIDelegateDefault(ServiceLocator locator, boolean forceEjbCall)
  {
    this.locator = locator;
    this.forceEjbCall = forceEjbCall;
  }

  /**
   * Resolves the remote home anew on each call. Nothing is cached, so every business method on the
   * remote path pays one lookup. The provider URL takes precedence over any locator. Naming
   * failures become ServiceLocatorException, which the business methods then wrap again.
   */
  protected BPDInstanceAPIHome getHome() throws ServiceLocatorException
  {
    try
    {
      if(providerUrl != null)
      {
        // Only the provider URL is put in the environment; any other JNDI settings come from what
        // InitialContext picks up by default.
        Hashtable jndiProps = new Hashtable();
        jndiProps.put(Context.PROVIDER_URL, providerUrl);
        InitialContext ctx = new InitialContext(jndiProps);
        try
        {
          // narrow turns the looked-up object into the home type across RMI-IIOP, where a plain
          // cast may not work.
          return (BPDInstanceAPIHome) PortableRemoteObject.narrow(
                  ctx.lookup("ejb/BPDInstanceAPI"),
                  BPDInstanceAPIHome.class);
        }
        finally
        {
          // The return value is evaluated before this finally runs, so the narrowed home is
          // obtained first and the context is then closed on both success and failure.
          ctx.close();
        }
      }
      else
      {
        // A local copy, so the default instance is never written back into the field; later calls
        // check the field again.
        ServiceLocator locator = this.locator;
        if(locator == null)
          locator = ServiceLocator.getDefaultInstance();

        // The narrowed home is passed through locator.proxyEJBHome and the result is cast back to
        // the home type. What that proxy adds is up to ServiceLocator.
        return (BPDInstanceAPIHome) locator.proxyEJBHome((BPDInstanceAPIHome) PortableRemoteObject.narrow(
                locator.lookup("ejb/BPDInstanceAPI"),
                BPDInstanceAPIHome.class));
      }
    }
    catch (NamingException e)
    {
      // Only NamingException is translated here. Other exceptions from the lookup propagate
      // unchanged to the calling method's catch.
      throw new ServiceLocatorException(e);
    }
  }
  
  /**
   * Returns the business data list for the given instance ids from whichever target is chosen,
   * passing the list back unchanged.
   */
  public List getBusinessData(final List instanceIds) throws BusinessDelegateException,AlraNoException
  {
    try
    {
      // Checked first, so forceEjbCall only matters when running inside the core; outside it, the
      // remote path is always taken.
      if (TWEnvironment.isInsideCore() && !forceEjbCall)
        return (Registry.getInstance().getEjbCore(
                "BPDInstanceAPICore", BPDInstanceAPIDelegate.class))
                .getBusinessData(instanceIds);

      // if Websphere 6.1 and web context then need to perform as subject with
      // caller subject
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        // Packages the bean work as a PrivilegedExceptionAction and hands it, along with the
        // locator field, to the helper, which decides how to run it. The Object result is cast
        // back to List.
        return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
          {
              public Object run() throws Exception
              {
                // create is called inside run, so the bean is created within whatever context the
                // helper runs the action in.
                BPDInstanceAPIInterface home = getHome().create();
                try
                {
                    return home.getBusinessData(instanceIds);
                }
                finally
                {
                  // Runs whether or not the call throws, so the bean instance made for this single
                  // call is always released. If create itself fails, remove is not reached,
                  // because the try starts after it.
                  home.remove();
                }
              }
          });
      }
      else
      {
        // The same create, call and remove sequence as the action above, run directly on the
        // current thread.
        BPDInstanceAPIInterface home = getHome().create();
        try
        {
            return home.getBusinessData(instanceIds);
        }
        finally
        {
          home.remove();
        }
      }
    }
    catch (Exception e)
    {
      // Catches everything thrown in the try, including failures in lookup, create and remove and
      // exceptions from the in-core object, and rethrows it in the form
      // asBusinessDelegateException chooses.
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }
  
  /**
   * Aborts one instance and returns the boolean the target reports.
   */
  public boolean abortInstance(final BigDecimal instanceId) throws BusinessDelegateException,AlraNoException
  {
    try
    {
      if (TWEnvironment.isInsideCore() && !forceEjbCall)
        return (Registry.getInstance().getEjbCore(
                "BPDInstanceAPICore", BPDInstanceAPIDelegate.class))
                .abortInstance(instanceId);

      // if Websphere 6.1 and web context then need to perform as subject with
      // caller subject
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        // An action can only return an Object, so the boolean is boxed inside run and unboxed here
        // through the Boolean cast.
        return (Boolean)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
          {
              public Object run() throws Exception
              {
                BPDInstanceAPIInterface home = getHome().create();
                try
                {
                    // Boolean.valueOf boxes the result explicitly, so run returns an Object.
                    return Boolean.valueOf(home.abortInstance(instanceId));
                }
                finally
                {
                  home.remove();
                }
              }
          });
      }
      else
      {
        BPDInstanceAPIInterface home = getHome().create();
        try
        {
            return home.abortInstance(instanceId);
        }
        finally
        {
          home.remove();
        }
      }
    }
    catch (Exception e)
    {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }
  
  /**
   * Aborts several instances in one call and returns the int the target reports.
   */
  public int abortInstances(final Collection instanceIds) throws BusinessDelegateException,AlraNoException
  {
    try
    {
      if (TWEnvironment.isInsideCore() && !forceEjbCall)
        return (Registry.getInstance().getEjbCore(
                "BPDInstanceAPICore", BPDInstanceAPIDelegate.class))
                .abortInstances(instanceIds);

      // if Websphere 6.1 and web context then need to perform as subject with
      // caller subject
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        // The Integer from run is unboxed back to int by this cast. The outer parentheses wrap the
        // whole helper call before the return.
        return ((Integer)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
          {
              public Object run() throws Exception
              {
                BPDInstanceAPIInterface home = getHome().create();
                try
                {
                    return Integer.valueOf(home.abortInstances(instanceIds));
                }
                finally
                {
                  home.remove();
                }
              }
          }));
      }
      else
      {
        BPDInstanceAPIInterface home = getHome().create();
        try
        {
            return home.abortInstances(instanceIds);
        }
        finally
        {
          home.remove();
        }
      }
    }
    catch (Exception e)
    {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }
  
  /**
   * Suspends one instance, using the same three-way dispatch as abortInstance.
   */
  public boolean suspendInstance(final BigDecimal instanceId) throws BusinessDelegateException,AlraNoException
  {
    try
    {
      // On the registry path the result returns directly, so no boxing or unboxing happens there.
      if (TWEnvironment.isInsideCore() && !forceEjbCall)
        return (Registry.getInstance().getEjbCore(
                "BPDInstanceAPICore", BPDInstanceAPIDelegate.class))
                .suspendInstance(instanceId);

      // if Websphere 6.1 and web context then need to perform as subject with
      // caller subject
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        return (Boolean)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
          {
              public Object run() throws Exception
              {
                BPDInstanceAPIInterface home = getHome().create();
                try
                {
                    return Boolean.valueOf(home.suspendInstance(instanceId));
                }
                finally
                {
                  home.remove();
                }
              }
          });
      }
      else
      {
        BPDInstanceAPIInterface home = getHome().create();
        try
        {
            return home.suspendInstance(instanceId);
        }
        finally
        {
          home.remove();
        }
      }
    }
    catch (Exception e)
    {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }
  
  /**
   * Suspends every id in the collection, despite the singular parameter name, and returns the
   * target's int result.
   */
  public int suspendInstances(final Collection instanceId) throws BusinessDelegateException,AlraNoException
  {
    try
    {
      if (TWEnvironment.isInsideCore() && !forceEjbCall)
        return (Registry.getInstance().getEjbCore(
                "BPDInstanceAPICore", BPDInstanceAPIDelegate.class))
                .suspendInstances(instanceId);

      // if Websphere 6.1 and web context then need to perform as subject with
      // caller subject
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        return ((Integer)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
          {
              public Object run() throws Exception
              {
                BPDInstanceAPIInterface home = getHome().create();
                try
                {
                    return Integer.valueOf(home.suspendInstances(instanceId));
                }
                finally
                {
                  home.remove();
                }
              }
          }));
      }
      else
      {
        BPDInstanceAPIInterface home = getHome().create();
        try
        {
            return home.suspendInstances(instanceId);
        }
        finally
        {
          home.remove();
        }
      }
    }
    catch (Exception e)
    {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }
  
  /**
   * Resumes one instance. On the WebSphere branch the boolean travels boxed through the action.
   */
  public boolean resumeInstance(final BigDecimal instanceId) throws BusinessDelegateException,AlraNoException
  {
    try
    {
      if (TWEnvironment.isInsideCore() && !forceEjbCall)
        return (Registry.getInstance().getEjbCore(
                "BPDInstanceAPICore", BPDInstanceAPIDelegate.class))
                .resumeInstance(instanceId);

      // if Websphere 6.1 and web context then need to perform as subject with
      // caller subject
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        return (Boolean)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
          {
              public Object run() throws Exception
              {
                BPDInstanceAPIInterface home = getHome().create();
                try
                {
                    return Boolean.valueOf(home.resumeInstance(instanceId));
                }
                finally
                {
                  home.remove();
                }
              }
          });
      }
      else
      {
        BPDInstanceAPIInterface home = getHome().create();
        try
        {
            return home.resumeInstance(instanceId);
        }
        finally
        {
          home.remove();
        }
      }
    }
    catch (Exception e)
    {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }
  
  /**
   * Resumes several instances. The int result is boxed inside run and unboxed by the Integer cast.
   */
  public int resumeInstances(final Collection instanceIds) throws BusinessDelegateException,AlraNoException
  {
    try
    {
      if (TWEnvironment.isInsideCore() && !forceEjbCall)
        return (Registry.getInstance().getEjbCore(
                "BPDInstanceAPICore", BPDInstanceAPIDelegate.class))
                .resumeInstances(instanceIds);

      // if Websphere 6.1 and web context then need to perform as subject with
      // caller subject
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        return ((Integer)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
          {
              public Object run() throws Exception
              {
                BPDInstanceAPIInterface home = getHome().create();
                try
                {
                    return Integer.valueOf(home.resumeInstances(instanceIds));
                }
                finally
                {
                  home.remove();
                }
              }
          }));
      }
      else
      {
        BPDInstanceAPIInterface home = getHome().create();
        try
        {
            return home.resumeInstances(instanceIds);
        }
        finally
        {
          home.remove();
        }
      }
    }
    catch (Exception e)
    {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }
  
  /**
   * Sets a new due date on one instance and returns the target's boolean.
   */
  public boolean changeInstanceDueDate(final BigDecimal instanceId, final Calendar dueDate) throws BusinessDelegateException,AlraNoException
  {
    try
    {
      if (TWEnvironment.isInsideCore() && !forceEjbCall)
        return (Registry.getInstance().getEjbCore(
                "BPDInstanceAPICore", BPDInstanceAPIDelegate.class))
                .changeInstanceDueDate(instanceId, dueDate);

      // if Websphere 6.1 and web context then need to perform as subject with
      // caller subject
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        return (Boolean)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
          {
              public Object run() throws Exception
              {
                BPDInstanceAPIInterface home = getHome().create();
                try
                {
                    // Unlike its sibling methods, this one lets the return to Object autobox the
                    // boolean rather than calling Boolean.valueOf; the outcome is the same.
                    return home.changeInstanceDueDate(instanceId, dueDate);
                }
                finally
                {
                  home.remove();
                }
              }
          });
      }
      else
      {
        BPDInstanceAPIInterface home = getHome().create();
        try
        {
            return home.changeInstanceDueDate(instanceId, dueDate);
        }
        finally
        {
          home.remove();
        }
      }
    }
    catch (Exception e)
    {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }
  
  /**
   * Applies one due date to every instance in the collection and returns the target's int result.
   */
  public int changeInstancesDueDate(final Collection instanceId, final Calendar dueDate) throws BusinessDelegateException,AlraNoException
  {
    try
    {
      if (TWEnvironment.isInsideCore() && !forceEjbCall)
        return (Registry.getInstance().getEjbCore(
                "BPDInstanceAPICore", BPDInstanceAPIDelegate.class))
                .changeInstancesDueDate(instanceId, dueDate);

      // if Websphere 6.1 and web context then need to perform as subject with
      // caller subject
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        return ((Integer)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
          {
              public Object run() throws Exception
              {
                BPDInstanceAPIInterface home = getHome().create();
                try
                {
                    return Integer.valueOf(home.changeInstancesDueDate(instanceId, dueDate));
                }
                finally
                {
                  home.remove();
                }
              }
          }));
      }
      else
      {
        BPDInstanceAPIInterface home = getHome().create();
        try
        {
            return home.changeInstancesDueDate(instanceId, dueDate);
        }
        finally
        {
          home.remove();
        }
      }
    }
    catch (Exception e)
    {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }
  
  /**
   * Calculates critical path data for the given diagram and instance, forwarding all five
   * arguments unchanged to the chosen target.
   */
  public CPPathData calculateCriticalPath(final String diagramId, final BigDecimal bpdInstanceId, final BigDecimal cpType, final String hasId,final CPPreviewData previewData) throws BusinessDelegateException,AlraNoException
  {
    try
    {
      if (TWEnvironment.isInsideCore() && !forceEjbCall)
        return (Registry.getInstance().getEjbCore(
                "BPDInstanceAPICore", BPDInstanceAPIDelegate.class))
                .calculateCriticalPath(diagramId, bpdInstanceId, cpType, hasId, previewData);

      // if Websphere 6.1 and web context then need to perform as subject with
      // caller subject
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        // The CPPathData cast matches the type the bean call inside run returns.
        return (CPPathData)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
          {
              public Object run() throws Exception
              {
                BPDInstanceAPIInterface home = getHome().create();
                try
                {
                    return home.calculateCriticalPath(diagramId, bpdInstanceId, cpType, hasId, previewData);
                }
                finally
                {
                  home.remove();
                }
              }
          });
      }
      else
      {
        BPDInstanceAPIInterface home = getHome().create();
        try
        {
            return home.calculateCriticalPath(diagramId, bpdInstanceId, cpType, hasId, previewData);
        }
        finally
        {
          home.remove();
        }
      }
    }
    catch (Exception e)
    {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }
  
  /**
   * Returns the flows for a critical path result, such as one from calculateCriticalPath, under
   * the given parent guid.
   */
  public List getCriticalPathFlows(final CPPathData cpData, final String parentGuid) throws BusinessDelegateException,AlraNoException
  {
    try
    {
      if (TWEnvironment.isInsideCore() && !forceEjbCall)
        return (Registry.getInstance().getEjbCore(
                "BPDInstanceAPICore", BPDInstanceAPIDelegate.class))
                .getCriticalPathFlows(cpData, parentGuid);

      // if Websphere 6.1 and web context then need to perform as subject with
      // caller subject
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        return (List)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
          {
              public Object run() throws Exception
              {
                BPDInstanceAPIInterface home = getHome().create();
                try
                {
                    return home.getCriticalPathFlows(cpData, parentGuid);
                }
                finally
                {
                  home.remove();
                }
              }
          });
      }
      else
      {
        BPDInstanceAPIInterface home = getHome().create();
        try
        {
            return home.getCriticalPathFlows(cpData, parentGuid);
        }
        finally
        {
          home.remove();
        }
      }
    }
    catch (Exception e)
    {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }
  
  /**
   * Has no result, so it uses if/else instead of early returns; each of the three branches ends
   * the method.
   */
  public void setDueDateDataOnActivity(final BigDecimal instanceId, final String activityId, final DueDateData data) throws BusinessDelegateException,AlraNoException
  {
    try
    {
      if (TWEnvironment.isInsideCore() && !forceEjbCall)
        (Registry.getInstance().getEjbCore(
                "BPDInstanceAPICore", BPDInstanceAPIDelegate.class))
                .setDueDateDataOnActivity(instanceId, activityId, data);
      else 
      {
        // if Websphere 6.1 and web context then need to perform as subject with
        // caller subject
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
        {
          WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
            {
                public Object run() throws Exception
                {
                  BPDInstanceAPIInterface home = getHome().create();
                  try
                  {
                      home.setDueDateDataOnActivity(instanceId, activityId, data);
                      // PrivilegedExceptionAction.run must return an Object, so null stands in for
                      // the void call, and the helper's result is ignored.
                      return null;
                  }
                  finally
                  {
                    home.remove();
                  }
                }
            });
        }
        else
        {
          BPDInstanceAPIInterface home = getHome().create();
          try
          {
          	home.setDueDateDataOnActivity(instanceId, activityId, data);
          }
          finally
          {
            home.remove();
          }
        }
      }
    }
    catch (Exception e)
    {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }
  
  /**
   * Follows the same void pattern as setDueDateDataOnActivity, but is keyed by a task id instead
   * of instance and activity ids.
   */
  public void setDueDateDataOnTask(final BigDecimal taskId, final DueDateData data) throws BusinessDelegateException,AlraNoException
  {
    try
    {
      if (TWEnvironment.isInsideCore() && !forceEjbCall)
        (Registry.getInstance().getEjbCore(
                "BPDInstanceAPICore", BPDInstanceAPIDelegate.class))
                .setDueDateDataOnTask(taskId, data);
      else 
      {
        // if Websphere 6.1 and web context then need to perform as subject with
        // caller subject
        if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
        {
          WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
            {
                public Object run() throws Exception
                {
                  BPDInstanceAPIInterface home = getHome().create();
                  try
                  {
                      home.setDueDateDataOnTask(taskId, data);
                      // The null is discarded by the caller, just as in setDueDateDataOnActivity.
                      return null;
                  }
                  finally
                  {
                    home.remove();
                  }
                }
            });
        }
        else
        {
          BPDInstanceAPIInterface home = getHome().create();
          try
          {
          	home.setDueDateDataOnTask(taskId, data);
          }
          finally
          {
            home.remove();
          }
        }
      }
    }
    catch (Exception e)
    {
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }
  
  /**
   * Computes a Calendar from a start date, an increment type and amount, and named time, holiday
   * and time zone schedules. All six arguments, including the int amount, are forwarded unchanged
   * to the chosen target.
   */
  public Calendar calculateDateFromStartDate(final String timeScheduleName,final String holidayScheduleName,final String timeZoneName, final String incrementType, 
          final int incrementAmount,final Calendar startDate) throws BusinessDelegateException,AlraNoException
  {
    try
    {
      if (TWEnvironment.isInsideCore() && !forceEjbCall)
        return (Registry.getInstance().getEjbCore(
                "BPDInstanceAPICore", BPDInstanceAPIDelegate.class))
                .calculateDateFromStartDate(timeScheduleName, holidayScheduleName, timeZoneName, incrementType, incrementAmount, startDate);

      // if Websphere 6.1 and web context then need to perform as subject with
      // caller subject
      if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
      {
        // Cast back to Calendar from the action's Object result.
        return (Calendar)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
          {
              public Object run() throws Exception
              {
                BPDInstanceAPIInterface home = getHome().create();
                try
                {
                    return home.calculateDateFromStartDate(timeScheduleName, holidayScheduleName, timeZoneName, incrementType, incrementAmount, startDate);
                }
                finally
                {
                  home.remove();
                }
              }
          });
      }
      else
      {
        BPDInstanceAPIInterface home = getHome().create();
        try
        {
            return home.calculateDateFromStartDate(timeScheduleName, holidayScheduleName, timeZoneName, incrementType, incrementAmount, startDate);
        }
        finally
        {
          // Releases the bean even when the calculation throws.
          home.remove();
        }
      }
    }
    catch (Exception e)
    {
      // Wraps any failure the same way as the other methods, so callers see only
      // BusinessDelegateException here.
      throw BusinessDelegateException.asBusinessDelegateException(e);
    }
  }
}
