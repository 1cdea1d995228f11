/*
 * Drives the workflow engine for one session: it loads or builds an ExecutionContext and runs its
 * job stack for a task, for a standalone process, or for a run started by a UCA. Every public
 * resume, run and execute method funnels into doResumeWorkflowEngine. That method fixes up the
 * snapshot and process pointer, registers the context in the thread-local ExecutionContextRegistry
 * and runs jobs until the stack is empty or a result is requested. Along the way it saves the task
 * and context in small transactions and reports completion or failure to the BPD engine. The bean
 * keeps the context, task id, mode, snapshot context and start process between calls; in task mode
 * the cached context is dropped on passivation, activation and failure, so the next call reloads
 * the persisted one.
 */
package com.alvilin.server.ejb.workflow;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDExecutionContext;
import com.alvilin.bpd.runtime.engine.BPDInstanceDAO;
import com.alvilin.bpd.runtime.engine.BPDToken;
import com.alvilin.bpd.runtime.engine.BPDTokenSnapshot;
import com.alvilin.bpd.runtime.engine.FlowObjectExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.util.LockBPDInstanceCommand;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.delegate.EnvironmentServicesDelegateFactory;
import com.alvilin.client.delegate.RuntimeErrorAPIDelegateFactory;
import com.alvilin.client.delegate.RuntimeServicesDelegateFactory;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.event.DebugEvent;
import com.alvilin.client.event.JMSEventPublisher;
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.BPDInstanceFactory;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.BPDTransferDataHelperFactory;
import com.alvilin.client.persistence.Breakpoint;
import com.alvilin.core.script.js.JSScript;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.TaskFactory;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.ReferenceFixerHelper;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.worker.TWComponentWorkerContext;
import com.alvilin.component.common.worker.TWComponentWorkerResult;
import com.alvilin.component.common.workflow.EJBWorkflowManagerResult;
import com.alvilin.component.common.workflow.ExecutionContext;
import com.alvilin.component.common.workflow.ExecutionContextHelper;
import com.alvilin.component.common.workflow.ExecutionContextRegistry;
import com.alvilin.component.common.workflow.ExecutionJob;
import com.alvilin.component.common.workflow.WorkflowManagerException;
import com.alvilin.component.common.workflow.WorkflowProcessItemException;
import com.alvilin.component.common.workflow.action.ContinueWithProcessItemWMAction;
import com.alvilin.component.common.workflow.action.WMAction;
import com.alvilin.component.scaconnector.worker.SCAWorkerData;
import com.alvilin.component.subprocess.worker.SubProcessWorker;
import com.alvilin.component.trackingpoint.worker.TrackedValuesRecord;
import com.alvilin.core.ExceptionHandler;
import com.alvilin.core.TWObject;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserInfo;
import com.alvilin.core.UserPreference;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.data.RuntimeError;
import com.alvilin.errors.RuntimeErrorUtils;
import com.alvilin.instrumentation.ProcessServerInstrumentations;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.core.ExceptionMapper;
import com.alvilin.server.core.Messages;
import com.alvilin.server.core.PKGenerator;
import com.alvilin.server.core.PKGeneratorSingleton;
import com.alvilin.server.core.SymbolTable;
import com.alvilin.server.core.TXCommand;
import com.alvilin.server.core.TaskCore;
import com.alvilin.server.core.TaskUtil;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.ejb.bpd.BPDEngineServicesCore;
import com.alvilin.server.monitor.MonitorEventEmitter;
import com.alvilin.server.monitor.MonitorEventHelper;
import com.alvilin.server.monitor.MonitorEventRecord;
import com.alvilin.server.monitor.MonitorEventType;
import com.alvilin.server.processmonitor.mon.ServiceMon;
import com.alvilin.server.queue.TransferQueue;
import com.alvilin.userorg.UserOrgModule;
import com.alvilin.utility.ThunderdomeMarker;
import com.alvilin.utility.WLELoggerUtils;
import com.alvilin.utility.spring.ProgrammaticTransactionSupport;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.WeakHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.rmi.PortableRemoteObject;

import org.jdom.Element;
import org.springframework.transaction.annotation.Propagation;

/**
 * Stateful session bean whose fields carry one run across calls; standalone and UCA runs need the
 * two-argument ejbCreate, because only it sets rootContext and initialProcessRef, which those
 * modes read on every resume.
 */
public class EJBWorkflowManagerBean implements SessionBean
{
   /**
    * Log calls that pass a key such as "SERVER_EXCEPTION_OCCURED" are resolved through the message
    * bundle named here, so new keys must exist in that bundle.
    */
   private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
   private static final String CLASS_NAME = EJBWorkflowManagerBean.class.getName();
   /**
    * engineType
    */
   private static final int ENGINE_BEHAVIOR_USE_TASK = 0;
   /**
    * The three mode values double as indexes into engineBehaviorStrings, so a new mode needs a
    * matching string there or the FINE log in doResumeWorkflowEngine fails with an index error.
    */
   private static final int ENGINE_BEHAVIOR_STANDALONE_PROCESS = 1;
   private static final int ENGINE_BEHAVIOR_UCA = 2;

   /**
    * Read only by the FINE log at the start of doResumeWorkflowEngine, which looks up the name of
    * the requested mode by its number.
    */
   private static final String[] engineBehaviorStrings =
      {"ENGINE_BEHAVIOR_USE_TASK", "ENGINE_BEHAVIOR_STANDALONE_PROCESS", "ENGINE_BEHAVIOR_UCA"};

   // a list of living EJBWorkflowManagerBeans
   private static final Map<EJBWorkflowManagerBean, Object> currentWorkflowBeans = Collections.synchronizedMap(new WeakHashMap<EJBWorkflowManagerBean, Object>());

   private static final TimeZone defaultTimezone = TimeZone.getDefault();

   public static final String fileVersion = "#%#Id#%#";

   /**
    * Registers an extra JCE security provider, loaded by class name, once per class load; if the
    * class is absent the failure is logged at SEVERE and the bean still loads.
    */
   static
   {
      try
      {
         Security.addProvider((Provider)Class.forName("com.ibm.crypto.provider.IBMJCE").newInstance());
      }
      catch (Exception e)
      {
         logger.log(Level.SEVERE, "SERVER_EXCEPTION_INIT_IBMJCE_CRYPTO_PROVIDER", e);
      }
   }

   /**
    * Returns the id of the user with the given principal name.
    */
   private BigDecimal getCurrentUserId(String username, UserPreference userPreference) throws AlraNoException
   {
      // Maps the principal name to its user id through the user/org module and converts the
      // returned ID to a BigDecimal.
      return ID.getBigDecimal(UserOrgModule.getInstance().getIdFromPrincipalName(username, userPreference));
   }
   /**
    * Takes the container principal from the session context, resolves it to a user id and then
    * reads that user's stored name, so the result is the name as stored rather than the principal
    * string as given.
    */
   private String getCurrentUserName(UserPreference userPreference) throws AlraNoException
   {
      String username = UserOrgModule.getInstance().getCurrentUsername(sessionContext);
      BigDecimal id = getCurrentUserId(username, userPreference);
      return UserCore.getUsername(id);
   }

   /**
    * Set by the container through setSessionContext before any business call; it supplies the
    * caller principal and this bean's own EJB object.
    */
   private SessionContext sessionContext = null;

   /**
    * Overwritten on every resume; it stays null for standalone and UCA runs, and the task-mode
    * lookups refuse a null id through assertNotNull.
    */
   private BigDecimal taskId;

   /**
    * Cached between calls; set by doCreateExecutionContext or loaded from the task, and set to
    * null in task mode on passivation, activation and failure, so the next call reads the
    * persisted copy.
    */
   private ExecutionContext execContext;

   // the BPD version context in use and snapshot id
   private VersioningContext rootContext;

   /**
    * Start process for standalone and UCA runs; updateProcessRef may rebind it when the snapshot
    * resolved at resume time differs from the stored one.
    */
   private BasedReference<POType.TWProcess> initialProcessRef;

   /**
    * Mode of the latest create or resume; ejbPassivate, ejbActivate and the GUID and expression
    * helpers branch on it.
    */
   private int engineType;

   /**
    * Creation and last-resume times are kept only for the monitoring getters below.
    */
   private Date beanCreation = null;
   private Date lastResumeTime = null;

   /**
    * Task mode is the default; the bean is entered in the weak monitoring map only when the system
    * property alrano.monitoring.thread is exactly "true", and weak keys let the map drop beans
    * that are no longer referenced.
    */
   public void ejbCreate()
   {
      engineType = ENGINE_BEHAVIOR_USE_TASK;
      beanCreation = Calendar.getInstance().getTime();
      if (System.getProperty("alrano.monitoring.thread") != null &&
          System.getProperty("alrano.monitoring.thread").equals("true"))
      {
         currentWorkflowBeans.put(this, null);
      }
   }

   /**
    * The given context is narrowed to a snapshot before it is stored, so later resumes compare
    * against a fixed snapshot and recompute it with forRuntime.
    */
   public void ejbCreate(VersioningContext rootContext, BasedReference<POType.TWProcess> processRef)
   {
      this.rootContext = VersioningContext.toSnapshot(rootContext);
      initialProcessRef = processRef;
      engineType = ENGINE_BEHAVIOR_STANDALONE_PROCESS;
      beanCreation = Calendar.getInstance().getTime();
      if (System.getProperty("alrano.monitoring.thread") != null &&
        System.getProperty("alrano.monitoring.thread").equals("true"))
      {
         currentWorkflowBeans.put(this, null);
      }
   }

   /**
    * Returns a copy of the registered beans; iterating a view of a synchronized map needs the
    * map's own lock, which the synchronized block takes, and without the property the method
    * throws instead of returning.
    */
   public static Collection getCurrentWorkflowBeans()
   {
      if (System.getProperty("alrano.monitoring.thread") != null &&
          System.getProperty("alrano.monitoring.thread").equals("true"))
      {
         ArrayList list;
         synchronized (currentWorkflowBeans)
         {
            list = CollectionsFactory.newArrayList(currentWorkflowBeans.keySet());
         }
         return list;
      }
      throw new RuntimeException("In order to see this, start the server with \"-Dteamworks.monitoring.thread=true\"");
   }

   public ExecutionContext getExecutionContext()
   {
      return execContext;
   }

   public BigDecimal getTaskId()
   {
      return taskId;
   }

   public Date getBeanCreation()
   {
      return beanCreation;
   }

   public Date getLastResumeTime()
   {
      return lastResumeTime;
   }

   /**
    * Task resume with no debugging: debug level 0 and no debug context.
    */
   public EJBWorkflowManagerResult resumeTask(BigDecimal taskId,
                                              Object workerData,
                                              HashMap additionalVariables,
                                              UserPreference userPreference, boolean userInitiated) throws AlraNoException
   {
      return resumeTask(taskId, workerData, additionalVariables, 0, null, userPreference, userInitiated);
   }

   /**
    * Task resume carrying an exception from the web UI; it passes no worker data and no extra
    * variables.
    */
   public EJBWorkflowManagerResult resumeTask(BigDecimal taskId,
											  Throwable webUIException,
   	                                          int debug, DebugContext debugContext, UserPreference userPreference, boolean userInitiated) throws AlraNoException
   {
      return doResumeWorkflowEngine(ENGINE_BEHAVIOR_USE_TASK, taskId, webUIException, null,null, debug, debugContext, userPreference, null, userInitiated);
   }

   /**
    * Resume the process of a task with the given debug settings.
    */
   public EJBWorkflowManagerResult resumeTask(
       BigDecimal taskId,
       Object workerData,
       HashMap additionalVariables,
       int debug, DebugContext debugContext, UserPreference userPreference, boolean userInitiated) throws AlraNoException
   {
      return doResumeWorkflowEngine(
          ENGINE_BEHAVIOR_USE_TASK,
          taskId,
		  null,
          workerData,
          additionalVariables,
          debug,
          debugContext, userPreference, null, userInitiated);
   }

   /**
    * Standalone resume with no debugging; the task id is null in this mode.
    */
   public EJBWorkflowManagerResult resumeProcess(
      Object workerData,
      HashMap additionalVariables,
      UserPreference userPreference, boolean userInitiated) throws AlraNoException
   {
      return resumeProcess(workerData, additionalVariables, 0, null, userPreference, userInitiated);
   }

   /**
    * Standalone resume carrying a web UI exception and debug settings but no worker data or
    * variables.
    */
   public EJBWorkflowManagerResult resumeProcess(
          Throwable webUIException,
   	      int debug,
          DebugContext debugContext, UserPreference userPreference, boolean userInitiated) throws AlraNoException
   {
      return doResumeWorkflowEngine(ENGINE_BEHAVIOR_STANDALONE_PROCESS, null, webUIException, null, null,debug, debugContext, userPreference, null, userInitiated);
   }

   public EJBWorkflowManagerResult resumeProcess(
          Object workerData,
          HashMap additionalVariables,
          int debug,
          DebugContext debugContext,
          UserPreference userPreference, boolean userInitiated) throws AlraNoException
   {
      return doResumeWorkflowEngine(ENGINE_BEHAVIOR_STANDALONE_PROCESS, null, null, workerData, additionalVariables, debug, debugContext, userPreference, null, userInitiated);
   }


   /**
    * Return the GUID of the runtime execution context of the current task.
    *
    * @return The GUID of the runtime execution context on the task.
    */
   public String getExecutionContextGUID() throws AlraNoException
   {
      // Works outside a resume call: in task mode it loads the task and, when no context is
      // cached, reads the task's persisted context and keeps it in the field for later calls.
      try
      {
         Task task = null;

         if (engineType == ENGINE_BEHAVIOR_USE_TASK)
         {
            task = getTask(taskId);
         }

         if (execContext == null)
         {
            execContext = ExecutionContextHelper.getExecutionContextOfTask(taskId);

            if (engineType == ENGINE_BEHAVIOR_USE_TASK)
            {
               execContext.setTask(task);
            }
         }

         // If still null throw an exception
         if (execContext == null)
         {
            throw new AlraNoException("Cannot perfrom getExecutionContextGUID() operation. The execution context is null");
         }

      	 // The context is registered for the current thread only while the GUID is read; the
      	 // finally clears the registry and the script runners, so nothing remains attached to the
      	 // thread after the call.
      	 ExecutionContextRegistry.setExecutionContext(execContext);

         try
         {
            return execContext.getExecutionContextGUID();
         }
         finally
         {
      		ExecutionContextRegistry.clearExecutionContext();
            execContext.clearScriptRunners();
         }
      }
      catch (Throwable t)
      {
         // Every failure, checked or not, reaches the caller as an AlraNoException.
         throw AlraNoException.asAlraNoException(t);
      }
   }

   public VersioningContext getRootVersioningContext() throws AlraNoException
   {
      // Both versioning getters return null until a context has been loaded or created.
      return (execContext != null) ? execContext.getRootVersioningContext() : null;
   }

   public VersioningContext getCurrentVersioningContext() throws AlraNoException
   {
      return (execContext != null) ? execContext.getCurrentVersioningContext() : null;
   }

   /**
    * Same lazy load as getExecutionContextGUID, then evaluates the expression with the context
    * registered for this thread and clears the registry and script runners afterwards.
    */
   public String evaluateExpression(String expression) throws AlraNoException
   {
      final String METHOD_NAME = "evaluateExpression";
      if ( logger.isLoggable(Level.FINE))
      {
         logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEGIN: evaluateExpression, expression = "  + expression);
      }

      try
      {
         Task task = null;

         if (engineType == ENGINE_BEHAVIOR_USE_TASK)
         {
            task = getTask(taskId);
         }

         if (execContext == null)
         {
            execContext = ExecutionContextHelper.getExecutionContextOfTask(taskId);

            if (engineType == ENGINE_BEHAVIOR_USE_TASK)
            {
               execContext.setTask(task);
            }
         }

         // If still null throw an exception
         if (execContext == null)
         {
			throw new AlraNoException( Messages.getMessage("server.ejb.workflow.impl.EJBWorkflowBean.eval_expr_execution_context_is_null", LocaleUtils.getCurrentUserLocale() ) );
         }

      	 ExecutionContextRegistry.setExecutionContext(execContext);

         try
         {
            String result = execContext.evalExpression(expression, "Error");

            if ( logger.isLoggable(Level.FINE))
            {
               logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "END: evaluateExpression, result = "  + result);
            }

            return result;
         }
         finally
         {
      		ExecutionContextRegistry.clearExecutionContext();
            execContext.clearScriptRunners();
         }
      }
      catch (Throwable t)
      {
         throw AlraNoException.asAlraNoException(t);
      }
   }

   /**
    * UCA runs carry no task, user preference, debug settings or worker data, and are never user
    * initiated; this overload passes only variables.
    */
   public EJBWorkflowManagerResult executeProcessByUCA(HashMap additionalVariables)
       throws AlraNoException
   {
      return
          doResumeWorkflowEngine(
              ENGINE_BEHAVIOR_UCA,
              null,
			  null,
              null,
              additionalVariables,
              0,
              (DebugContext) null, null, null, false);
   }

   /**
    * Same as the other UCA entry point but passes parameter mappings, which reach
    * ExecutionContext.init when a new context is created.
    */
   public EJBWorkflowManagerResult executeProcessByUCA(Collection parameterMappings)
       throws AlraNoException
   {
      return
          doResumeWorkflowEngine(
              ENGINE_BEHAVIOR_UCA,
              null,
			  null,
              null,
              null,
              0,
              (DebugContext) null,
              null,
              parameterMappings, false);
   }

   /**
    * Standalone run that first stores the caller's identity in tw_system variables; setUserDetails
    * later reads tw_system.user_id and tw_system.user_loginName back to set the context user. For
    * example, user 42 yields "tw_system.user_id" = "42".
    */
   public EJBWorkflowManagerResult runProcess(HashMap additionalVariables, UserPreference userPreference, boolean userInitiated)
       throws AlraNoException
   {
      try
      {
         // A null map is replaced so the system variables always have somewhere to go; the
         // caller's own map, when given, gets the entries added.
         if (additionalVariables == null)
         {
            additionalVariables = new HashMap();
         }

         // The name is resolved first and the id is taken from that resolved name, so both entries
         // describe the same user.
         String userName = getCurrentUserName(userPreference);
         BigDecimal userId = getCurrentUserId(userName, userPreference);
         additionalVariables.put("tw_system.user_id", userId.toString());
         additionalVariables.put("tw_system.user_loginName", userName);
         additionalVariables.put("tw_system.user_fullName", UserCore.getUserFullName(userId));
         additionalVariables.put("tw_system.temporary_directory", TWConfiguration.getInstance().getCommon().getTemporaryDirectory());

         return doResumeWorkflowEngine(
             ENGINE_BEHAVIOR_STANDALONE_PROCESS,
             null,
			 null,
             null,
             additionalVariables,
             0,
             (DebugContext) null,
             userPreference, null, userInitiated);
      }
      catch (AlraNoException e)
      {
         throw e;
      }
      catch (Exception e)
      {
         throw AlraNoException.asAlraNoException(e);
      }
   }

   /**
    * Runs the whole standalone run inside a transaction command that repeats it on deadlock, so
    * every step of runProcess, including the user lookups, may run more than once.
    */
   public EJBWorkflowManagerResult runProcessInTX(final HashMap additionalVariables, final UserPreference userPreference, final boolean userInitiated)
      throws AlraNoException
   {
      return (EJBWorkflowManagerResult) new TXCommand()
      {
         protected Object doInTransaction() throws AlraNoException
         {
            return runProcess(additionalVariables, userPreference, userInitiated);
         }
      }.executeInDeadlockRetryLoop();
   }

   /**
    * Builds a new context for a task from its snapshot, tip flag and start process, writes the
    * variables into its symbol table and persists it; the field keeps the new context, so a later
    * resume on this bean reuses it instead of loading one.
    */
   public void setupTaskExecutionContext(BigDecimal taskId, HashMap additionalVariables)
      throws AlraNoException
   {
      final String METHOD_NAME = "setupTaskExecutionContext";
      if ( logger.isLoggable(Level.FINE))
      {
         logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEGIN: setupTaskExecutionContext(), taskId = " + taskId
            + ", additionalVariables = " + additionalVariables);
      }

      try
      {
         Task task = getTask(taskId);

         // The task's snapshot id and tip flag select the runtime versioning context, and the
         // start process reference is bound to it.
         VersioningContext rootContext = VersioningContext.forRuntime(task.getSnapshotId(), task.getTip());
         BasedReference<POType.TWProcess> processRef = BasedReference.get(rootContext, task.getStartProcessRef());

         doCreateExecutionContext(
            rootContext,
            processRef,
            additionalVariables,
            null,
            task,
            null);

         // Assign additional parameters too.
         ExecutionContextRegistry.setExecutionContext(execContext);
         // The context is registered for the thread only during assignment, and the finally clears
         // it even if a variable cannot be set.
         try
         {
            assignAdditionalParameters(execContext, additionalVariables);
         }
         finally
         {
            ExecutionContextRegistry.clearExecutionContext();
         }

         ExecutionContextHelper.saveTaskExecutionContext(taskId, execContext);

         if ( logger.isLoggable(Level.FINE))
         {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "END: setupTaskExecutionContext(), taskId = " + taskId
               + ", additionalVariables = " + additionalVariables);
         }
      }
      catch ( Throwable t )
      {
         throw AlraNoException.asAlraNoException(t);
      }
   }

   /**
    * Replaces the cached context; every caller here passes a null token snapshot, and the task is
    * attached before init sees the variables and parameter mappings.
    */
   private void doCreateExecutionContext(
         VersioningContext rootContext,
         BasedReference<POType.TWProcess> processRef,
         HashMap additionalVariables,
         Collection parameterMappings,
         Task task,
         BPDTokenSnapshot bpdTokenSnapshot)
      throws AlraNoException
   {
      execContext =
         new ExecutionContext (rootContext, processRef, bpdTokenSnapshot);

      execContext.setTask(task);
      execContext.init(additionalVariables, parameterMappings);
   }

   /**
    * Runs the engine for one resume: resolve the snapshot, load or create the context, check
    * ownership, apply variables, persist prepared state, run jobs, then build the result or report
    * the error. Control leaves through an early return, the normal return, or the catch, and the
    * outer finally always ends instrumentation and clears the thread registry.
    */
   protected EJBWorkflowManagerResult doResumeWorkflowEngine(
         int engineBehavior,// ENGINE_BEHAVIOR_STANDALONE_PROCESS, ENGINE_BEHAVIOR_UCA, or ENGINE_BEHAVIOR_USE_TASK
         final BigDecimal taskId,// null if engineBehavior ==  ENGINE_BEHAVIOR_STANDALONE_PROCESS or ENGINE_BEHAVIOR_UCA
	     final Throwable webUIException,
         Object workerData,
         HashMap additionalVariables,
         int debug,
         DebugContext debugContext,
         UserPreference userPreference,
         Collection parameterMappings, boolean userInitiated)
      throws AlraNoException
   {
      // ---- method variables ----
      final String METHOD_NAME = "doResumeWorkflowEngine";
      // Holds the result of the latest job; it is replaced on every pass of the loop.
      TWComponentWorkerResult workerResult = null;

      // support for server instrumentation
      int period = ProcessServerInstrumentations.workflowEngineResume.begin();

      Task task = null;
      // Track whether the task and the context need saving; they are cleared once the matching
      // save has run, so each is saved once before the job loop.
      boolean isTaskModified = false;

      VersioningContext rootContext = null;

      Reference<POType.TWProcess> newStartProcessRef = null;
      boolean isExecutionContextModified = false;

      String contextGUID = null;

      try
      {
         if ( logger.isLoggable(Level.FINE))
         {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "doResumeWorkflowEngine"
               + ", engineBehavior = " + engineBehaviorStrings[engineBehavior]
               + ", taskId = " + taskId
               + ", webUIException = " + webUIException
               + ", workerData = " + workerData
               + ", additionalVariables = " + additionalVariables
               + ", debug = " + debug
               + ", parameterMappings = " + parameterMappings);
         }

         // Updated before any check, so even a call that returns early or fails counts as a resume
         // in the monitoring data.
         lastResumeTime = new Date();

         // Mode and task id are overwritten on each call, so passivation and the helper getters
         // follow the latest call, not the creation mode.
         engineType = engineBehavior ;
         this.taskId = taskId;

         // One timestamp is taken for the whole call; it is used as the context's last-logged
         // time, for the EPV assignment and for the task's first-read time, so these three always
         // agree.
         final Calendar curDateTime = UtilityAllCore.getCurrentCalendar();

         if (engineBehavior == ENGINE_BEHAVIOR_USE_TASK)
         {
            // Throws with a localized message if taskId is null, before anything else in task
            // mode.
            task = getTask(taskId);

            // check whether the task's snapshot has changed and fix the
            // process pointer if it is invalid
            if  (task.getSnapshotId() != null )
            {
               // Recomputes the task's runtime context and the snapshot it resolves to now; when
               // that id differs from the stored one, the process pointer is repaired and the task
               // is saved in its own transaction before the run goes on.
               rootContext  =  VersioningContext.forRuntime(task.getSnapshotId(), task.getTip());
               ID<POType.Snapshot> newSnapshotId = VersioningContext.toSnapshot(rootContext).getSnapshotId();
               if (!newSnapshotId.equals(task.getSnapshotId()))
               {
	              // the snapshot changed: update the process pointer and save the task
	              updateProcessRef(rootContext, engineBehavior, task);
	              task.setSnapshotId(newSnapshotId);

                  // The anonymous transaction command needs a final reference to the task.
                  final Task finalTask = task;
                  new TXCommand<Task>()
                  {
                     protected Task doInTransaction() throws AlraNoException
                     {
                        saveTask(finalTask);
                        return (Task) null;
                     }
                  }.execute();
               }
            }

            // Only a bean with no cached context reads the task's persisted context, and the read
            // runs in its own transaction.
            if (execContext == null)
            {
               execContext = new TXCommand<ExecutionContext>()
               {
                  protected ExecutionContext doInTransaction() throws AlraNoException
                  {
                     return ExecutionContextHelper.getExecutionContextOfTask(taskId);
                  }
               }.execute();
            }

            // A cached or loaded context is rebound to the freshly computed root context and to
            // the task's start process, which updateProcessRef may just have changed.
            if (execContext != null) {
                execContext.setRootContext(rootContext, findProcessRef(engineBehavior, task));
            }

            // Check the task status before resuming
            String taskStatus = task.getStatus();
            if ((debug != 1)
               && ((taskStatus.equals("32")
                  || (taskStatus.equals("31")))))
            {
               return new EJBWorkflowManagerResult(6);
            }
         }
         else
         {
            // Standalone and UCA runs recompute the runtime context from the stored snapshot id
            // and tip flag; task is null here, which findProcessRef and updateProcessRef accept in
            // these modes.
            rootContext = VersioningContext.forRuntime(VersioningContext.toSnapshot(this.rootContext).getSnapshotId(), this.rootContext.isTip());

            if (!rootContext.equals(this.rootContext)) {
                updateProcessRef(rootContext, engineBehavior, task);
                this.rootContext = rootContext;

                // update the execContext only when it is retained.
                if (execContext != null) {
                    execContext.setRootContext(rootContext, findProcessRef(engineBehavior, task));
                }
           }
         }

         // when debugging from the authoring client on a repository, mark the process as active
         if (debugContext != null)
         {
            // Application id 2 is the authoring client case named in the comment above; only that
            // client on a repository server sets the active status of the process.
            boolean isAEClient = (debugContext.getApplicationId() == 2);
            boolean isRepository = EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository();
            if (isRepository && isAEClient)
            {
               RuntimeServicesDelegateFactory.getInstance().newInstance().setActiveStatus(rootContext, findProcessRef(engineBehavior, task));
            }
         }

         // no execution context yet: create a new one
         if (execContext == null)
         {
            // The start process is bound to the current root context before the new context is
            // built.
            BasedReference<POType.TWProcess> processRef = BasedReference.get(rootContext, findProcessRef(engineBehavior, task));

            if (logger.isLoggable(Level.FINE))
            {
               logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME , "ExecutionContext doesn't exist! Creating new ExecutionContext, processId = " + processRef);
            }

            // setup bridge objects
            TWObject.setActivationVersioningContext(rootContext, Reference.resolve(rootContext, processRef.getDependencyPath()), additionalVariables, true);
            // When the worker data is SCA data, its result is also registered as activation data
            // on the same versioning context, after the additional variables.
            if (workerData != null)
            {
               if ( workerData instanceof SCAWorkerData )
               {
                  SCAWorkerData scaWorkerData = (SCAWorkerData) workerData;
                  TWObject.setActivationVersioningContext(rootContext, Reference.resolve(rootContext, processRef.getDependencyPath()), scaWorkerData.getResult(), true);
               }
            }

            // The new context starts without a BPD token snapshot.
            doCreateExecutionContext(rootContext, processRef, additionalVariables, parameterMappings, task, null);

            // Sets the execution context in current thread local
            ExecutionContextRegistry.setExecutionContext(execContext);

            // set the last execution context date time to start of processing
            execContext.setLastLoggedDateTime( UtilityAllCore.toTimestamp(curDateTime) );

            // standalone and UCA runs get a generated execution context id
            if (engineBehavior != ENGINE_BEHAVIOR_USE_TASK)
            {
               PKGenerator pkGenerator = PKGeneratorSingleton.getInstance();

               // The next key from the EXECUTION_CONTEXT_ID sequence becomes the context id with
               // an "X" prefix, for example 57 gives "X57"; task-mode contexts get no such id
               // here.
               int nextId = pkGenerator.getNextPK("EXECUTION_CONTEXT_ID").intValue();
               execContext.setExecutionContextId("X" + Integer.toString(nextId));
            }

            // A new context is always marked modified, so in task mode both the task and the
            // context are saved before any job runs.
            isTaskModified = true;
            isExecutionContextModified = true;
         }
         else // Has exec context
         {
            // Sets the execution context in current thread local
            ExecutionContextRegistry.setExecutionContext(execContext);

            if (logger.isLoggable(Level.FINE))
            {
               logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME , "ExecutionContext exists, execContext = " + execContext);
            }

            // nothing left to run
            if (!execContext.hasJobs())
            {
               // An existing context with an empty job stack returns result 0 with no outputs, and
               // a halted one returns result 4, which the log names the halt result; neither runs
               // any job.
               return new EJBWorkflowManagerResult(0, null );
            }
            else if (execContext.isProcessHalted())
            {
               if (logger.isLoggable(Level.FINE))
               {
                  logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME , "The Process has been halted! Returning EJBWorkflowManagerResult.RESULT_HALT");
               }
               return new EJBWorkflowManagerResult( 4, null);
            }

            if (engineBehavior == ENGINE_BEHAVIOR_USE_TASK)
            {
               // The context keeps the task object loaded in this call, replacing whatever task it
               // held before.
               execContext.setTask(task);
            }

            // set the rootContext bridge variables
            if (additionalVariables != null)
            {
               // Variables and SCA results are bound to the versioning context of the process the
               // context is currently in, not to the start process.
               TWObject.setActivationVersioningContext(rootContext, Reference.resolve(rootContext, execContext.getDependencyPathFromRoot()), additionalVariables, true);
            }
            if (workerData != null)
            {
               if ( workerData instanceof SCAWorkerData )
               {
                  SCAWorkerData scaWorkerData = (SCAWorkerData)workerData;
                  TWObject.setActivationVersioningContext(rootContext, Reference.resolve(rootContext, execContext.getDependencyPathFromRoot()), scaWorkerData.getResult(), true);
               }
            }

         }

         // Debug settings are replaced on every call, so a non-debug resume turns off a run's
         // earlier debug mode.
         execContext.setDebugContext(debugContext);
         execContext.setDebugMode(debug);

         // The caller's name is used only for the ownership checks and the end-of-run tracking
         // record; the context user comes from setUserDetails.
         String userName = getCurrentUserName(userPreference);

         // take the user id and login name from the additional variables
         setUserDetails(execContext, additionalVariables);
         // This may be an id carried over from an earlier call, because setUserDetails changes the
         // user only when tw_system.user_id is present and numeric.
         BigDecimal userId = execContext.getUserId();

         execContext.setUserPreference(userPreference);
         execContext.setSharedData(workerData);
         // Clearing the requested result matters because the job loop stops as soon as one is set;
         // a stale value from the previous call would end the loop after its first job.
         execContext.setRequstedWorkflowManagerResult(null);
         execContext.setWebUIException(webUIException);

         // Check if the current user is the owner of this task
         if (engineBehavior == ENGINE_BEHAVIOR_USE_TASK && !TaskCore.isOwner(ID.getBigDecimal(task.getUserId()), ID.getBigDecimal(task.getGroupId()), getCurrentUserId(userName, userPreference)))
         {
            throw new OwnerShipException();
         }

         // use userId of the context user for legacy tw_system.user_id support
         UserInfo userInfo = SecurityDelegateFactory.getInstance()
                                             .newInstance()
                                             .getUserInformation(ID.get(POType.User,userId), userPreference);

         // A null map is replaced so assignment and EPV handling get an empty map, in which case
         // assignAdditionalParameters reports no change.
         if (additionalVariables == null)
         {
            additionalVariables = new HashMap();
         }

         // Get a reference to our EJB
         final EJBWorkflowManagerInterface workflowManagerInterface = (EJBWorkflowManagerInterface) PortableRemoteObject.narrow(
                  (Object) sessionContext.getEJBObject(),
                  EJBWorkflowManagerInterface.class);
         execContext.setEJBWorkflowManagerInterface(workflowManagerInterface);

         // Invoke before resume process
         execContext.beforeResumeProcess();

         // Assign the additional parameters to the symbol table
         boolean assigned = assignAdditionalParameters(execContext, additionalVariables);
         isExecutionContextModified = isExecutionContextModified || assigned;

         // EPV values are computed from the timestamp taken at the start of the call.
         execContext.assignEpvVariables(curDateTime);

         if (engineBehavior == ENGINE_BEHAVIOR_USE_TASK)
         {
            // A user id of -1 means the task has no user yet: it is claimed by the context user,
            // its group id is negated (group 12 becomes -12) and the group type is set to the
            // no-role type.
            if (ID.getBigDecimal(task.getUserId()).longValue() == -1)
            {
               task.setUserId(userInfo.getUserId());
               task.setGroupId(ID.get(POType.UserGroup,ID.getBigDecimal(task.getGroupId()).negate()));
               task.setGroupIdType(TaskCore.TASK_NO_ROLE_TYPE_ID);
               isTaskModified = true;
            }

            // Only the first resume of a task sets the read time; that first pass also queues the
            // in-progress tracking record and fires the active event.
            if (task.getReadDatetime() == null)
            {
               task.setReadDatetime (UtilityAllCore.toTimestamp(curDateTime));
               isTaskModified = true;

               // Queue the tracking values related to this instance
               if (
                       (task.getCreatedByBpdRef() != null)
                       && execContext.isTrackingEnabled()
                       && TWConfiguration.getInstance().getCommon().getPerformanceServerCommunication().isEnabled())
               {
                  //send a record for this activity that is still in progress.
                       TrackedValuesRecord tvr = new TrackedValuesRecord(execContext, ID.getBigDecimal(userInfo.getUserId()));
                       // The record id is the task id with "a" appended, for example 1001 becomes
                       // "1001a", the same form used for the completion record later.
                       tvr.setTaskId(taskId + "a");
                       tvr.setStartTime(task.getReadDatetime());
                       tvr.setParentTaskId(ID.getBigDecimal(task.getBpdInstanceId()));
                       tvr.setBpdName(getBpdNameByRef(rootContext, task.getCreatedByBpdRef()));

                       tvr.setStartingProcessGuid(getBpdGuidByRef(rootContext, task.getCreatedByBpdRef()));
                       VersioningContext context = Reference.resolveQuietly(rootContext, task.getCreatedByBpdRef().getDependencyPath());
                       tvr.setStartingProcessContext(context);

                       new TransferQueue().queueForTransfer(tvr, 0L);
               }
               if (task.getCreatedByBpdRef() != null)
               {
                  // Fire the ACTIVITY_ACTIVE event to notify waiting MonitorReceivers.
                  AlraNoCallable<Void, AlraNoException> callback = new FireActivityActiveMonitorEventCallable(execContext, task, userInfo);
                  // REQUIRED propagation runs the callable in the caller's transaction when there
                  // is one and in a new transaction otherwise.
                  ProgrammaticTransactionSupport.get().execute(Propagation.REQUIRED, callback);
               }
            }

            // Now save the task.
            if (isTaskModified)
            {
               // The task is saved once for every change made above, and the flag is reset so it
               // is not saved again.
               final Task taskFinal = task;
               new TXCommand<Task>()
               {
                  protected Task doInTransaction() throws AlraNoException
                  {
                     saveTask(taskFinal);
                     return (Task) null;
                  }
               }.execute();
               isTaskModified = false;
            }

            // Do owner ship check once again to make sure the user is still the owner of the task
            if (!TaskCore.isOwner(ID.getBigDecimal(task.getUserId()), ID.getBigDecimal(task.getGroupId()), getCurrentUserId(userName, userPreference)))
            {
               throw new OwnerShipException();
            }
         }

         // Resolve the default values of the variables once, as late as possible
         if (execContext.isResolveInitialDefaultValues())
         {
             if (logger.isLoggable(Level.FINE))
             {
               logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME , "execContext.isResolveInitialDefaultValues() is true. Resolving the default values of local and global variables.");
             }

             // Default values are resolved once, against the current process; the flag is then
             // cleared and the context marked modified so the cleared flag is stored.
             execContext.resolveVariablesDefaultValues(execContext.getCurrentProcess());

             execContext.setResolveInitialDefaultValues(false);
             isExecutionContextModified = true;
         }

         if (engineBehavior == ENGINE_BEHAVIOR_USE_TASK && isExecutionContextModified)
         {
            // In task mode the prepared context is saved in its own transaction before any job
            // runs.
            new TXCommand()
            {
               protected Object doInTransaction() throws AlraNoException
               {
                  ExecutionContextHelper.saveTaskExecutionContext(taskId, execContext);
                  return (Object) null;
               }
            }.execute();
            isExecutionContextModified = false;
         }

         // support for server instrumentation
         String workflowUnitId = null;
         TWProcess lastProcess = null;

         if (ProcessServerInstrumentations.processMonitor.isEnabled())
         {
            // When the run belongs to a BPD, the parent instance id comes from the token snapshot;
            // otherwise the monitor receives null.
            BPDTokenSnapshot bpdTokenSnapshot = execContext.getBPDTokenSnapshot();
            BigDecimal parentProcessId = null;
            if (bpdTokenSnapshot != null)
            {
               parentProcessId = bpdTokenSnapshot.getBpdInstanceId().getData();
            }
            contextGUID = execContext.getExecutionContextGUID();

            VersioningContext context = execContext.getRootVersioningContext();
            ResolvedID<POType.TWProcess> resolvedId = Reference.resolve(context, execContext.getCurrentProcessRefFromRoot());
            ProcessServerInstrumentations.processMonitor.serviceEnter(contextGUID, parentProcessId, resolvedId);
         }

		 // the first step in a process has to always execute as its own action.  If anything has happened since the
         // process began executing, the item pointer needs to be reset to the start item to guarantee execution.
		 if ( execContext.hasJobs() && execContext.hasStepCounter() && execContext.getStepCounter() == 0 )
		 {
			 ID<POType.ProcessItem> currentItemId = execContext.getCurrentProcessItemId();
			 TWProcess process = execContext.getCurrentProcess();
			 Reference<POType.TWProcess> processRef = execContext.getCurrentProcessRefFromRoot();
			 TWProcessItem currentItem = process.getItemById( currentItemId );
			 ID<POType.ProcessItem> newStartItemId = process.getStartProcessItem().getId();
			 // For example, if the stored item no longer exists, or a newer snapshot made a
			 // different item the start item, while the step counter is still 0, the stack is
			 // cleared and a continue action for the new start item is applied.
			 if ( currentItem == null || !currentItemId.equals( newStartItemId ) )
			 {
				 if ( currentItem == null )
				 {
					 logger.log( Level.WARNING, "SERVER_TASK_POINTING_AT_ITEM_NO_LONGER_EXISTS", new Object[] { execContext.getTask().getTaskId(), processRef, currentItemId, newStartItemId } );
				 }
				 else
				 {
				     logger.log( Level.WARNING, "SERVER_TASK_POINTING_AT_ITEM_NO_LONGER_THE_FIRST_ITEM", new Object[] { execContext.getTask().getTaskId(), processRef, currentItemId, newStartItemId } );
				 }
				 execContext.getStack().clear();
				 WMAction firstAction = new ContinueWithProcessItemWMAction( 1, processRef, newStartItemId );
				 firstAction.performAction( execContext );
			 }
		 }

         // Each pass peeks the top job, runs it and applies the resulting action, which pushes or
         // pops jobs; the loop ends when the stack is empty, a result is requested, or an
         // exception escapes.
         while (execContext.hasJobs())
         {
            // abort processing if halted by process supervisor
            if (ProcessServerInstrumentations.processMonitor.isEnabled())
            {
               ServiceMon mon = ProcessServerInstrumentations.processMonitor.getServiceMon(
                  execContext.getExecutionContextGUID());
               if (mon != null && mon.isHaltedBySupervisor())
               {
                  // The halt surfaces in the outer catch, which returns result 4 instead of
                  // rethrowing.
                  throw new ServiceHaltedException("Service Workflow Engine halted by Process Monitor supervisor");
               }
            }

            // The job is only peeked; removal is left to the action the job returns.
            ExecutionJob execJob = execContext.peekJob();

            // The process of the last job run is kept for the output parameters gathered after the
            // loop.
            lastProcess = execJob.getProcess(execContext);

            if ( logger.isLoggable(Level.FINE))
            {
               logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "execJob = " + execJob);
            }

            // support for server instrumentation
            workflowUnitId = null;

            if (ProcessServerInstrumentations.processMonitor.isEnabled())
            {
               ResolvedID<POType.TWProcess> diagramId = null;
               if (execJob.getProcessRefFromRoot() != null)
               {
                  TWProcess process = execContext.getCurrentProcess();
                  VersioningContext context = execContext.getRootVersioningContext();
                  diagramId = Reference.resolve(context, execJob.getProcessRefFromRoot());

                  if (execJob.getProcessItemId() != null)
                  {
                     TWProcessItem item = process.getItemById(execJob.getProcessItemId());
                     workflowUnitId = item.getGuid();
                  }
               }
               ProcessServerInstrumentations.processMonitor.serviceWorkflowUnitEnter(
                  execContext.getExecutionContextGUID(), workflowUnitId, diagramId);
            }

            // A run in debug mode stops before a step its user set a breakpoint on; resumed, it runs the step.
            if (execContext.isInDebugMode() && !execContext.isDebugInfoDisplayed() && isAtBreakpoint(execContext, execJob))
            {
               // The flag is reset at the end of each pass, so the next resume passes the same
               // breakpoint once and runs the step instead of stopping again.
               execContext.setDebugInfoDisplayed(true);
               // The run stops with result 4, which carries the debug event sent for this step.
               execContext.setRequstedWorkflowManagerResult(new EJBWorkflowManagerResult(4, publishDebugEvent(1, execContext, execJob.getProcessItemId())));
               break;
            }

            int jobPeriod = ProcessServerInstrumentations.workflowEngineDoJob.begin(
               execJob.getWorker().getClass().getName());

            try
            {
               // The step counter grows only when doJob returns normally; a null worker result
               // applies no action, leaving the stack as the job left it.
               workerResult = execJob.doJob(execContext);

               execContext.incrementStepCounter();

               if (workerResult != null)
               {
                   WMAction action = workerResult.getWorkflowManagerAction();
                   action.performAction(execContext);
               }
            }
            catch (WorkflowProcessItemException wpie)
            {
            	 // Failures inside a process item go to the nearest error handler on the stack; if
            	 // there is none, getErrorHandlerResult throws and the outer catch handles it.
            	 workerResult = getErrorHandlerResult(execContext, wpie);
            	 workerResult.getWorkflowManagerAction().performAction( execContext );
            }
            finally
            {
               // Runs even if the error handling throws, so the per-job instrumentation and
               // monitor unit are always closed.
               ProcessServerInstrumentations.workflowEngineDoJob.end(jobPeriod);

               if (ProcessServerInstrumentations.processMonitor.isEnabled())
               {
                  ProcessServerInstrumentations.processMonitor.serviceWorkflowUnitExit(
                     execContext.getExecutionContextGUID(), workflowUnitId);
               }
            }

            if (engineBehavior == ENGINE_BEHAVIOR_USE_TASK)
            {
               // If the execution context requires an immediate return (Via the the requestWorkflowManagerResult)
               // method, then update the task's execution status & save the task.
               if (execContext.getRequstedWorkflowManagerResult() != null)
               {
                  // The task is reread so its current stored status is tested; the requested
                  // result code becomes the execution status, so result 4 gives status 4 unless
                  // the stored status is already 1 or 4.
                  task = getTask(taskId); // reread task
                  // don't overwrite an execution status of 1 or 4
                  if (task.getExecutionStatus() == null || (
                     task.getExecutionStatus().intValue()
                        != 1 && task.getExecutionStatus().intValue()
                           != 4))
                  {
                     task.setExecutionStatus(
                        BigDecimal.valueOf(
                           execContext.getRequstedWorkflowManagerResult().getResult()));
                     final Task taskFinal = task;
                     new TXCommand<Task>()
                     {
                        protected Task doInTransaction() throws AlraNoException
                        {
                           saveTask(taskFinal);
                           return (Task) null;
                        }
                     }.execute();
                  }
               }
               else if (!execContext.hasJobs())
               {
                  // No more jobs to do & no result requested, then mark the execution status as completed.
                  task.setExecutionStatus(BigDecimal.valueOf(1L));
                  // This save runs in the current transaction, unlike the command-wrapped saves
                  // elsewhere.
                  saveTask(task);
               }

               // Save the execution context back, depending on the job's save behaviour
               int saveExecutionContextBehaviour = execJob.getSaveExecutionContextBehaviour();

               if (logger.isLoggable(Level.FINE))
               {
                  logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME , "Checking whether to save the Execution context"
                     + ", execJob.getSaveExecutionContextBehaviour() = " + saveExecutionContextBehaviour
                     + ", neverSaveExecContext = " + execContext.isNeverSaveExecutionContext());
               }

               // If we're in debug mode, always save the execution context.
               if (execContext.isInDebugMode())
               {
                  if (logger.isLoggable(Level.FINE))
                  {
                     logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME , "in debug mode so saving execution context");
                  }
                  ExecutionContextHelper.saveTaskExecutionContext(taskId, execContext);
               }
               else if (!execContext.isNeverSaveExecutionContext())
               {
                  switch (saveExecutionContextBehaviour)
                  {
                     case 2:
                        if (logger.isLoggable(Level.FINE))
                        {
                           logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME , "Skipping saveExecutionContext(), execJob = " + execJob);
                        }
                     break;
                     case 3:
                        // save only once there are no more jobs
                        if (execContext.hasJobs())
                        {
                           if (logger.isLoggable(Level.FINE))
                           {
                              logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME ,  "Skipping saveTask. There are more jobs on the stack , execJob = " + execJob);
                           }
                        }
                        else
                        {
                           final Object  f = null;
                           new TXCommand()
                          {
                             protected Object doInTransaction() throws AlraNoException
                             {
                                ExecutionContextHelper.saveTaskExecutionContext(taskId, execContext);
                                return f;
                             }
                          }.execute();
                        }
                     break;
                     default:
                        ExecutionContextHelper.saveTaskExecutionContext(taskId, execContext);
                     break;

                  }
              } else {
                   if ( logger.isLoggable(Level.FINE) ) {
                       logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME , "Skipping saveExecutionContext(), neverSaveExecContext = true");
                   }
               }
            }

            // A requested result ends the loop after the saves above, even if jobs remain.
            if (execContext.getRequstedWorkflowManagerResult() != null)
            {
               break;
            }

            // reset the mode so that during the next pass, we can display the debug info
            execContext.setDebugInfoDisplayed(false);

         } // End--> while

         // An empty stack means the run finished and yields result 1 with outputs; otherwise the
         // requested result is returned.
         EJBWorkflowManagerResult result;
         if (!execContext.hasJobs())
         {
            // In debug mode the designers get a command 2 event, marking the end of the run.
            if (execContext.isInDebugMode())
            {
               publishDebugEvent(2, execContext, null);
            }
            HashMap outputParameters = null;

            // collect the output parameters of the last process
             outputParameters = new HashMap();
            // Outputs come from the process of the last job run, and each output value is read
            // from the local namespace, for example parameter "total" from "local.total".
            for ( Iterator iterator = lastProcess.getProcessParameters().iterator(); iterator.hasNext();)
            {
               TWProcessParameter current= (TWProcessParameter) iterator.next();

               if (logger.isLoggable(Level.FINE))
               {
                  logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "processing parameter = " + current.getName());
               }

               if (current.isOutputParameter())
               {
                     // the value is taken from the symbol table
                     Object value = execContext.getSymbolTable().get("local." + current.getName());

                     ThunderdomeMarker.todo("THU-1790");

                     outputParameters.put(current.getName(), value);

               }
            }

             result = new EJBWorkflowManagerResult(1, outputParameters);


            // Standalone and UCA runs queue their own completion tracking record, stamped with the
            // current time.
            if ((engineBehavior != ENGINE_BEHAVIOR_USE_TASK)
               && execContext.isTrackingEnabled()
               && TWConfiguration.getInstance().getCommon().getPerformanceServerCommunication().isEnabled())
            {
               TrackedValuesRecord trackedValuesRecord = new TrackedValuesRecord(execContext, getCurrentUserId(userName, userPreference));
               trackedValuesRecord.setEndTime( UtilityAllCore.getCurrentTimestamp());

               new TransferQueue().queueForTransfer(trackedValuesRecord, 0L);
            }

            BPDTokenSnapshot bpdTokenSnapshot = execContext.getBPDTokenSnapshot();

            if ( logger.isLoggable(Level.FINE))
            {
               logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "task completed. bpdToken = " + bpdTokenSnapshot);
            }

            // A run that belongs to a BPD reports completion with the outputs, closes the task
            // with status "32" and saves it, all in one transaction that repeats on deadlock.
            if (bpdTokenSnapshot != null)
            {
            	// Force this to be in a transaction
               final TWProcess lastProcessFinal = lastProcess;
               final HashMap outputParametersFinal = outputParameters;
               final Task taskFinal = task;
               new TXCommand<Task>()
               {
                  protected Task doInTransaction() throws AlraNoException
                  {
                     final String METHOD_NAME = "doInTransaction";
                     BPDEngineServicesCore.getInstance().activityExecutionCompleted(
                        bpdTokenSnapshot.getToken(),
                        execContext.getUserId(),
                        lastProcessFinal.getId(),
                        outputParametersFinal,
                        taskId,
                        userInitiated,
                        taskFinal.getReadDatetime(),
                        UtilityAllCore.getCurrentTimestamp());

                     if ( logger.isLoggable(Level.FINE))
                     {
                        logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "The task is executed as part of a BPD");
                     }

                     // Close the task
                     TaskCore.changeTaskStatus("32", taskFinal, userId);

                     TaskUtil.saveTask(taskFinal);
                     if ( logger.isLoggable(Level.FINE))
                     {
                        logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "The task is closed. taskId = " + taskFinal.getTaskId());
                     }
                     return (Task)null;
                  }
               }.executeInDeadlockRetryLoop();

               // The completion record uses the same "a"-suffixed task id as the record queued on
               // first read and takes its end time from the task's close time.
               if (execContext.isTrackingEnabled()
                  && TWConfiguration.getInstance().getCommon().getPerformanceServerCommunication().isEnabled())
               {
                  // Queue it in order to transfer it later to the
                  // Performance server.
                  TrackedValuesRecord trackedValuesRecord = new TrackedValuesRecord(execContext, execContext.getUserId());
                  trackedValuesRecord.setTaskId(taskId + "a");
                  trackedValuesRecord.setEndTime(task.getCloseDatetime());

                  if (execContext.getBPDTokenSnapshot() != null)
                  {
                     // include the starting process guid and its versioning context
                     ThunderdomeMarker.todoNeedsIssue("why does this need to be set here?");
                     trackedValuesRecord.setStartingProcessGuid(getBpdGuidByRef(rootContext, task.getCreatedByBpdRef()));
                     VersioningContext context = Reference.resolveQuietly(rootContext, task.getCreatedByBpdRef().getDependencyPath());
                     trackedValuesRecord.setStartingProcessContext(context);
                  }

                  new TransferQueue().queueForTransfer(trackedValuesRecord, 0L);
               }
            }
         }
         else
         {
            result = execContext.getRequstedWorkflowManagerResult();
         }

         if ( logger.isLoggable(Level.FINE))
         {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "result = " + result);
         }

         // The context's exit hook runs only on this successful path; the catch calls the overload
         // that receives the throwable.
         execContext.beforeExitEJBWorkflowManager();
         return result;
      }
      catch(Throwable t)
      {
         WLELoggerUtils.logError(logger, "SERVER_EXCEPTION_OCCURED", new Object[] { t }, t);

         // A supervisor halt returns result 4 and an ownership failure returns result 7; neither
         // records an error nor notifies the BPD engine.
         if (t instanceof ServiceHaltedException)
         {
            return new EJBWorkflowManagerResult(4);
         }
         // Return result 7 if an ownership exception occurs.
         else if (t instanceof OwnerShipException)
         {
            return new EJBWorkflowManagerResult(7);
         }
         else if ( ProgrammaticTransactionSupport.isConcurrencyFailure(t) )
         {
            // Concurrency failures are rethrown before any error record is written or the BPD
            // engine is told.
            if (t instanceof AlraNoException)
            {
               throw ((AlraNoException) t);
            }
            throw AlraNoException.asAlraNoException(t);
         }

         if (execContext != null)
         {
            execContext.beforeExitEJBWorkflowManager(t);
         }

         // Grab the current context so we can log it.
         ExecutionContext ec = ExecutionContextRegistry.getExecutionContext();
         // With no context registered the log gets an empty string parameter instead of the
         // context text.
         Object[] param = { "" };
         if (ec != null)
         {
            param = new Object[] { ec.toString() };
         }

         logger.log(Level.SEVERE, "server.ejb.workflow.impl.EJBWorkflowManagerBean.exception", param);

         // Token and user are read while execContext is still set, because task mode nulls it
         // further down.
         BPDToken bpdToken = null;
         BigDecimal userId = null;
         if (execContext != null) {
        	 bpdToken = execContext.getBPDTokenSnapshot() == null ? null : execContext.getBPDTokenSnapshot().getToken();
        	 userId = execContext.getUserId();
             contextGUID = execContext.getExecutionContextGUID();

         }

         if ( logger.isLoggable(Level.FINE))
         {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Exception caught. bpdToken = " + bpdToken);
         }

         // A runtime error record is written only for runs attached to a BPD instance; if writing
         // it fails, that failure is only logged so the original error still goes on.
         if (bpdToken != null) {
        	 if (bpdToken.getBpdInstanceId() != null) {
        		 try {
        			 RuntimeError err = new RuntimeError();
        			 err.setTwTrace(RuntimeErrorUtils.traceForToken(bpdToken));
        			 err.appendTwTrace(execContext.getTwTrace());
        			 err.setErrorMessage(t.getMessage());
        			 err.setInstanceId(ID.get(POType.BPDInstance, bpdToken.getBpdInstanceId().getData()));
        			 err.setTaskId(execContext.getTask().getTaskId());
        			 err.setJavaTrace(t);
                     VersioningContext versioningContext = execContext.getRootContext();
                     err.setTip(versioningContext.isTip());
                     err.setSnapshotId(versioningContext.getSnapshotId());
                     err.setProcessRef(execContext.getCurrentProcessRefFromRoot());
        			 RuntimeErrorAPIDelegateFactory.getInstance().newInstance().insertError(err);
        		 }
        		 catch (Exception ex2) {
        			 WLELoggerUtils.logError(logger, "SERVER_UNABLE_TO_SAVE_ERROR_DETAILS", new Object[] { ex2 }, ex2);
        		 }
        	 }
         }

         // Dropping the cached context makes the next task resume reload the last saved state
         // instead of the partly run one.
         if (engineBehavior == ENGINE_BEHAVIOR_USE_TASK)
         {
            execContext = null;
         }

		if (bpdToken != null) {
			// The BPD engine receives the innermost cause converted to XML, along with the task's
			// read time when a task was loaded.
			BPDEngineServicesCore.getInstance().activityExecutionException(
					bpdToken,
                    userId,
                    ExceptionMapper.toXML(ExceptionHandler.findLowestThrowable(t)),
                    userInitiated,
                    task == null? null : task.getReadDatetime(),
                    UtilityAllCore.getCurrentTimestamp());
		}
		throw WorkflowManagerException.asWorkflowManagerException(t);
      }
      finally
      {
          // Runs on every exit, including the early returns; the GUID comes from the registered
          // context when there is one, otherwise the value gathered earlier.
          ProcessServerInstrumentations.workflowEngineResume.end(period);

          // support for server instrumentation
          if (ProcessServerInstrumentations.processMonitor.isEnabled())
          {
             if (ExecutionContextRegistry.getExecutionContext() != null)
             {
                contextGUID = ExecutionContextRegistry.getExecutionContext().getExecutionContextGUID();
             }
             ProcessServerInstrumentations.processMonitor.serviceExit(contextGUID);
          }

          ExecutionContextRegistry.clearExecutionContext();
      }
   }

   /**
    * Returns "unknown" when the BPD is not found or the lookup throws AlraNoException.
    */
   private String getBpdGuidByRef(VersioningContext context, Reference<POType.BPD> bpdRef)
   {
      String guid = "unknown";
      try
      {
         BPDTransferDataHelper bpd =  BPDTransferDataHelperFactory.getInstance().findQuietlyByPrimaryKey(context, bpdRef);
         if ( bpd != null )
         {
            guid = bpd.getGuid();
         }
      }
      catch (AlraNoException e)
      {
         // pass
      }
      return guid;
   }

   /**
    * Returns null when the BPD is not found or the lookup throws AlraNoException.
    */
   private String getBpdNameByRef(VersioningContext context, Reference<POType.BPD> bpdRef)
   {
      try
      {
         BPDTransferDataHelper bpd =  BPDTransferDataHelperFactory.getInstance().findQuietlyByPrimaryKey(context, bpdRef);
         if ( bpd == null )
         {
             return null;
         }
         return bpd.getDisplayName();
      }
      catch(AlraNoException bde)
      {
             return null;
      }
   }

   /**
    * Reads the user id and login name from the variables; a non-numeric id is logged and skipped,
    * leaving the context's earlier user id, and a missing name leaves the earlier name.
    */
   private void setUserDetails(ExecutionContext ctx, Map additionalVariables)
   {
      final String METHOD_NAME = "setUserDetails";
      if (additionalVariables != null)
      {
        String userIdStr = (String) additionalVariables.get("tw_system.user_id");
        if (userIdStr != null)
        {
          logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Setting userId on context to: '" + userIdStr + "'.");
          try
          {
              ctx.setUserId( new BigDecimal(userIdStr));
          }
          catch (NumberFormatException e)
          {
             WLELoggerUtils.logError(logger, "SERVER_ERROR_SETTING_USERID", new Object[] { userIdStr}, e);
          }
        }
        String userName = (String) additionalVariables.get("tw_system.user_loginName");

        if (userName != null )
        {
          ctx.setUserName(userName);
        }
      }
   }

   /**
    * Task mode takes the task's start process and needs a non-null task; standalone and UCA take
    * the stored start process; any other mode value yields null.
    */
   private Reference<POType.TWProcess> findProcessRef(int engineBehavior, Task task) {
	   Reference<POType.TWProcess> processRef = null;
       switch(engineBehavior)
       {
          case ENGINE_BEHAVIOR_USE_TASK:
             processRef = task.getStartProcessRef();
             break;
          case ENGINE_BEHAVIOR_STANDALONE_PROCESS:
          case ENGINE_BEHAVIOR_UCA:
        	  processRef = initialProcessRef.rawReference();
             break;
       }
       return processRef;
   }

   /**
    * When the current process reference no longer resolves in the new context, a breadth-first
    * search looks for an object with the same target id. A hit rebinds the task's start process,
    * which the caller then saves, or the stored start process; a miss leaves everything unchanged.
    */
   private void updateProcessRef(VersioningContext rootContext, int engineBehavior, Task task) {
	   final String METHOD_NAME = "updateProcessRef";
       Reference<POType.TWProcess> processRef = findProcessRef(engineBehavior, task);

       if (!ReferenceFixerHelper.resolvesToExistingObject(rootContext, processRef)) {
          Reference<POType.TWProcess> newProcessRef =
         	 ReferenceHelper.breadthFirstIdSearch(rootContext, Reference.getTargetId(processRef));
          if (newProcessRef != null) {
    	      if ( logger.isLoggable(Level.FINE)) {
                 logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
                    "Task " + (task == null ? null : task.getId())
                    + " on new context " + rootContext
                    + " replaced procss ref " + processRef + " with " + newProcessRef);
    	      }
              switch (engineBehavior) {
		         case ENGINE_BEHAVIOR_USE_TASK:
		            task.setStartProcessRef(newProcessRef);
		            break;
		         case ENGINE_BEHAVIOR_STANDALONE_PROCESS:
		         case ENGINE_BEHAVIOR_UCA:
		        	 initialProcessRef = BasedReference.get(rootContext, newProcessRef);
		            break;
              }
         }
          else if ( logger.isLoggable(Level.FINE))
    	  {
                 logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
                         "Task " + (task == null ? null : task.getId())
                         + " on new context " + rootContext + " cannot find process ref " + processRef + " not updating");
    	   }
       }
   }


   /** Whether the user running the service set a breakpoint on the step the job runs. */
   private static boolean isAtBreakpoint(ExecutionContext execContext, ExecutionJob execJob) throws AlraNoException
   {
      // Jobs with no process item or no process reference never stop at a breakpoint.
      if (execJob.getProcessItemId() == null || execJob.getProcessRefFromRoot() == null)
      {
         return false;
      }
      // The first breakpoint matching both the item id and the target process id decides; without
      // a condition it stops, and with one it stops only if the script is true.
      for (Breakpoint breakpoint : execContext.getBreakpoints())
      {
         if (execJob.getProcessItemId().equals(breakpoint.getProcessItemId())
            && Reference.getTargetId(execJob.getProcessRefFromRoot()).equals(breakpoint.getProcessId()))
         {
            // a condition set in the breakpoints view stops the run only where it holds
            return !breakpoint.getIsConditionInUse()
               || execContext.evalCondition(new JSScript(breakpoint.getCondition()), "Breakpoint Condition: " + breakpoint.getProcessItemId());
         }
      }
      return false;
   }

   /** Tells the designers that the debugged run stopped before the step (1) or ended (2), with its local variables. */
   private static DebugEvent publishDebugEvent(int command, ExecutionContext execContext, ID<POType.ProcessItem> processItemId) throws AlraNoException
   {
      // Local variables are sorted by name and turned into strings, so a null value is sent as
      // "null"; the event is published over JMS and returned so a stop result can carry it.
      Map<String, String> variables = new TreeMap<String, String>();
      for (String name : execContext.getSymbolTable().getLocalNamespace().getKeys())
      {
         variables.put(name, String.valueOf(execContext.getSymbolTable().getLocalNamespace().get(name)));
      }
      DebugEvent event = new DebugEvent(command, execContext.getDebugContext(), execContext.getRootVersioningContext(),
         execContext.getExecutionContextGUID(), execContext.getStartingProcessRef(), execContext.getCurrentProcessRefFromRoot(),
         processItemId, execContext.getUserName(), variables);
      JMSEventPublisher.getInstance().send(event);
      return event;
   }

   /**
    * Writes every entry, tw_system keys included, into the symbol table and returns true if the
    * map had at least one entry; a null map changes nothing.
    */
   private boolean assignAdditionalParameters(ExecutionContext execContext, HashMap additionalVariables)
   {
      boolean isExecContextModified = false;
      final String METHOD_NAME = "assignAdditionalParameters";
      if ( additionalVariables != null )
      {
         Iterator iterator = additionalVariables.keySet().iterator();
         SymbolTable symbolTable = execContext.getSymbolTable();
         while (iterator.hasNext())
         {
            String variableName = (String) iterator.next();

            Object value = additionalVariables.get(variableName);


            symbolTable.set(variableName, value);
            isExecContextModified = true;
            if ( logger.isLoggable(Level.FINE) )
            {
               logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME , "call symbolTable.setDataObject (" + variableName +", " + value);
            }
         }
      }
      return isExecContextModified;
   }

   public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException
   {
      this.sessionContext = sessionContext;
   }

   /**
    * Deregisters the bean under the same property test used when it was registered.
    */
   public void ejbRemove() throws EJBException
   {
      if (System.getProperty("alrano.monitoring.thread") != null &&
          System.getProperty("alrano.monitoring.thread").equals("true"))
      {
         currentWorkflowBeans.remove(this);
      }
   }

   /**
    * Task-mode contexts are dropped because they can be reloaded from the task; standalone and UCA
    * contexts are kept, since this class persists only task contexts.
    */
   public void ejbPassivate() throws EJBException
   {
      final String METHOD_NAME = "ejbPassivate";

      if ( logger.isLoggable(Level.FINE) )
      {
         logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME , "ejbPassivate()");
      }

      switch(engineType)
      {
         case ENGINE_BEHAVIOR_USE_TASK:
            execContext = null;
            break;
         case ENGINE_BEHAVIOR_STANDALONE_PROCESS:
         case ENGINE_BEHAVIOR_UCA:
            break;
      }

   }

   /**
    * Same rule as passivation: task mode reloads its context on the next call, and other modes
    * keep theirs.
    */
   public void ejbActivate()
         throws EJBException
   {
      final String METHOD_NAME = "ejbActivate";
      if ( logger.isLoggable(Level.FINE) )
      {
         logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME , "BEGIN: ejbActivate()");
      }

      switch(engineType)
      {
         case ENGINE_BEHAVIOR_USE_TASK:
            execContext = null;
            break;
         case ENGINE_BEHAVIOR_STANDALONE_PROCESS:
         case ENGINE_BEHAVIOR_UCA:
            break;
      }
   }

   private void assertNotNull(BigDecimal id,
                              String messageKey) throws AlraNoException
   {
      // The message key is looked up in the current user's locale.
      if (id == null)
         throw new AlraNoException(
            Messages.getMessage(messageKey, LocaleUtils.getCurrentUserLocale())
         );
   }

   /**
    * Loads the task in its own transaction command and times the load; a null id fails before any
    * lookup.
    */
   private Task getTask(final BigDecimal taskId) throws AlraNoException
   {
      assertNotNull(taskId, "server.ejb.workflow.impl.EJBWorkflowBean.task_id_is_null");
      final String METHOD_NAME = "getTask";
      int period = ProcessServerInstrumentations.workflowEngineLoadTask.begin();
      try
      {
         TXCommand<Task> command = new TXCommand<Task>()
         {
            protected Task doInTransaction() throws AlraNoException
            {
               return TaskFactory.getInstance().findByPrimaryKey(ID.get(POType.Task,taskId));
            }
          };
          Task task = command.execute();

         if ( logger.isLoggable(Level.FINE))
         {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "task = " + task);
         }

         return task;
      }
      finally
      {
         ProcessServerInstrumentations.workflowEngineLoadTask.end(period);
      }
   }


   /**
    * Saves in whatever transaction the caller provides; the timing covers only the save.
    */
   private void saveTask(Task task) throws AlraNoException
   {
      final String METHOD_NAME = "saveTask";
      if ( logger.isLoggable(Level.FINE) )
      {
         logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME , "saveTaskMap(...)");
      }

      int period = ProcessServerInstrumentations.workflowEngineSaveTaskMap.begin();
      try
      {
         TaskFactory.getInstance().save(task);
      }
      finally
      {
         ProcessServerInstrumentations.workflowEngineSaveTaskMap.end(period);
      }
   }

   /**
    * Looks up the call stack for an error handler and, if found, returns an action continuing with it
    */
   private TWComponentWorkerResult getErrorHandlerResult(ExecutionContext execContext, WorkflowProcessItemException wpie) throws WorkflowManagerException
   {
      final String METHOD_NAME = "getErrorHandlerResult";
      TWComponentWorkerResult workerResult = null;

      ID<POType.ProcessItem> errorHandlerItemId = null;
      Reference<POType.TWProcess> errorHandlerProcessRef = null;

      try
      {
          // Looks up for the error handler in the stack
          Stack execStack = execContext.getStack();
          int sizeStack = execStack.size();

          int pos = sizeStack - 1;
          while (pos >= 0 )
          {
             ExecutionJob currentExecJob = (ExecutionJob) execStack.get(pos);
             ID<POType.ProcessItem> currentProcessItemId = currentExecJob.getProcessItemId();
             final TWProcess currentProcess = currentExecJob.getProcess(execContext);

             final TWProcessItem currentProcessItem = currentProcess.getItemById(currentProcessItemId);

             if (currentProcessItem.getIsErrorHandlerEnabled())
             {
                if (currentProcessItem.getErrorHandlerItem() == null)
                  	throw new WorkflowManagerException(Messages.getMessage("component.common.workflow.ExecutionJob.error_handler_item_id_is_null",currentProcessItem.getName()));

                errorHandlerProcessRef = currentExecJob.getProcessRefFromRoot();
                errorHandlerItemId = currentProcessItem.getErrorHandlerItem().getId();

                if ( logger.isLoggable(Level.FINE))
                {
                  logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME , "Found process item error handler processId = "
                     + errorHandlerProcessRef + " errorHandlerId = " + errorHandlerItemId);
                }

                break;
             }
             else if (currentProcess.getIsErrorHandlerEnabled())
             {
                if (currentProcess.getErrorHandlerItem() == null)
                  	throw new WorkflowManagerException(Messages.getMessage(LocaleUtils.getCurrentUserLocale(), "component.common.workflow.ExecutionJob.error_handler_item_id_is_null",currentProcess.getName()));

                errorHandlerProcessRef = currentExecJob.getProcessRefFromRoot();
                errorHandlerItemId = currentProcess.getErrorHandlerItem().getId();

                if ( logger.isLoggable(Level.FINE))
                {
                   logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME , "Found process error handler processId = "
                      + errorHandlerProcessRef + " errorHandlerId = " + errorHandlerItemId);
                }

                break;
             }
             pos--;
          }

         // Sets up the action
         if (errorHandlerItemId != null)
         {
            // Pops every job above the handler's position, for example with 5 jobs and a handler
            // at index 2 it pops indexes 4 and 3, leaving the handler's job on top.
            for (int j=sizeStack-1; j > pos; j--)
            {
               execContext.popJob();
            }
			// restore the subprocess's old local namespace before handling the error
			if ( execContext.peekJob().getWorker() instanceof SubProcessWorker )
			{
				SubProcessWorker subProcessWorker = (SubProcessWorker)execContext.peekJob().getWorker();
				subProcessWorker.restoreOldLocalNS( new TWComponentWorkerContext(execContext, null) );
			}

			// assign the error data so that the error handler can see it.
			Throwable lowestThrowable = ExceptionHandler.findLowestThrowable(wpie);
			Element errorElement = ExceptionMapper.toXML(lowestThrowable);

            // Add error data object to local scope
            try
            {
               // The handler sees the innermost cause as XML in tw_system.error and the
               // exception's type in tw_system.error_type.
               execContext.setParameter("tw_system.error", errorElement);

               // and the error type
               execContext.setParameter("tw_system.error_type", wpie.getType());
            }
            catch (AlraNoException twe)
            {
               throw WorkflowManagerException.asWorkflowManagerException(twe);
            }

            WMAction wmAction = new ContinueWithProcessItemWMAction(2,
                                                                    errorHandlerProcessRef,
                                                                    errorHandlerItemId);
            // Shared worker data is cleared so the handler does not receive the failed job's data.
            execContext.setSharedData(null);
            workerResult = new TWComponentWorkerResult(wmAction);
         }
         else
            throw WorkflowManagerException.asWorkflowManagerException(wpie); // rethrow
      }
      catch (Exception e)
      {
         throw WorkflowManagerException.asWorkflowManagerException(e);
      }

      return workerResult;
   }

   /**
    * Marker used only inside doResumeWorkflowEngine, where the catch turns it into result 7.
    */
   private class OwnerShipException extends Exception
   {

   }

   /**
    * Loads the BPD instance, locks it, and fires ACTIVITY_ACTIVE only when monitor events are
    * enabled for that instance; the instance's execution context is saved under the lock either
    * way.
    */
   private final class FireActivityActiveMonitorEventCallable implements AlraNoCallable<Void, AlraNoException>
   {
      private final ExecutionContext executionContext;
      private final UserInfo userInfo;
      private final Task task;

      private FireActivityActiveMonitorEventCallable(ExecutionContext executionContext, Task task, UserInfo userInfo)
      {
         this.executionContext = executionContext;
         this.userInfo = userInfo;
         this.task = task;
      }

      public Void call() throws AlraNoException
      {
         BPDInstance bpdInstance = BPDInstanceFactory.getInstance().findByPrimaryKey(
            ID.get(POType.BPDInstance, executionContext.getBPDInstanceId().getData()));

         new LockBPDInstanceCommand(new BPDInstanceId(bpdInstance.getBpdInstanceId()))
         {
            protected Object doExecuteDuringLock() throws AlraNoException
            {
               BPDExecutionContext bpdExecutionContext = BPDInstanceDAO.getBPDExecutionContext(bpdInstance);
               if(bpdExecutionContext.isMonitorEventEmissionEnabled())
               {
                  MonitorEventRecord eventRecord = generateMonitorEventRecord(bpdExecutionContext, task, userInfo);
                  MonitorEventEmitter.fireEvent(MonitorEventType.ACTIVITY_ACTIVE, eventRecord);
               }
               BPDInstanceDAO.save(bpdExecutionContext);

               return null;
            }
         }.execute();
         return null;
      }

      /**
       * Builds the event for the execution tree node that holds the run's token; its time is the
       * task's first-read time, and the role comes from the given user info.
       */
      private MonitorEventRecord generateMonitorEventRecord(BPDExecutionContext bpdExecutionContext, Task task, UserInfo userInfo) throws AlraNoException
      {
          BPDToken bpdToken = execContext.getBPDTokenSnapshot().getToken();
          FlowObjectExecutionTreeNode flowObjectExecutionTreeNode = (FlowObjectExecutionTreeNode)
             bpdExecutionContext.getExecutionTree().findNodeHavingToken(bpdToken);

          MonitorEventRecord eventRecord = new MonitorEventRecord();
          eventRecord.timeOfOccurance = GregorianCalendar.getInstance();
          // the activity's active time is the time the task was first read
          eventRecord.timeOfOccurance.setTimeInMillis(task.getReadDatetime().getTime());
          eventRecord.id = MonitorEventHelper.getNextEventId();
          // The sequence id is drawn for the BPD execution context that owns the node, and the
          // session id is the starting process instance of the tree's root.
          eventRecord.sequenceId = MonitorEventHelper.getNextEventSequenceId( flowObjectExecutionTreeNode.findBPDExecutionContext());
          eventRecord.models.addAll(MonitorEventHelper.getModels(flowObjectExecutionTreeNode));
          MonitorEventRecord.ModelRecord step = MonitorEventHelper.findStepModel(eventRecord);
          step.instance.role = MonitorEventHelper.getRoleRecord(userInfo);
          eventRecord.ancestors = MonitorEventHelper.getAncestry(flowObjectExecutionTreeNode);
          eventRecord.sessionId=MonitorEventHelper.getStartingProcessInstanceId(flowObjectExecutionTreeNode.findRootNode());
          return eventRecord;
      }
   }
}
