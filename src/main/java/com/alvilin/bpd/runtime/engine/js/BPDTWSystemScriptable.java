/*
 * Exposes business-process runtime operations to JavaScript running inside a process execution, on
 * top of the shared system scriptable. It holds the current execution context and tree node, and
 * hands them to the "process" namespace object, the step object and the current process instance.
 * Timer rescheduling searches the execution tree for the event worker that owns a timer id, and
 * task reassignment turns a participant name into a routing address. The at-risk query joins two
 * configured SQL queries by instance id. The two setters must run before scripts touch the
 * namespace, step, timer, cancel or variable functions, because those read the fields when they
 * are called.
 */
package com.alvilin.bpd.runtime.engine.js;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventAction;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTimerEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.worker.EventWorker;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDExecutionContext;
import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.FlowObjectExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.quartz.BPDSchedulerHelper;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.delegate.ParticipantGroupsDelegateFactory;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.ReportIntegrationsConfig;
import com.alvilin.core.routing.Address;
import com.alvilin.core.script.js.AbstractTWSystemScriptable;
import com.alvilin.core.script.js.JSExecutionContext;
import com.alvilin.core.script.js.JSHelper;
import com.alvilin.core.script.js.JavascriptSymbolMapInterface;
import com.alvilin.core.script.js.NamespaceScriptableFactory;
import com.alvilin.core.script.js.TWProcessInstanceScriptable;
import com.alvilin.core.script.js.TWProcessScriptable;
import com.alvilin.core.script.js.TWProcessStepInfoScriptable;
import com.alvilin.core.script.js.objects.TWDateSCR;
import com.alvilin.server.PsRegistryConstants;
import com.alvilin.server.core.Messages;
import com.alvilin.server.core.TaskCore;
import com.alvilin.utility.db.QueryUtil;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.springframework.jdbc.core.simple.ParameterizedRowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * Script host object whose jsGet_ and jsFunction_ methods become script properties and functions,
 * following the naming used throughout this class.
 */
public class BPDTWSystemScriptable extends AbstractTWSystemScriptable {

  private static final long serialVersionUID = 4140748109042709861L;

  private static final Logger logger = Logger.getLogger(BPDTWSystemScriptable.class);

  /**
   * Namespace key registered in registerNamespaces, so scripts reach the process scriptable as
   * this member.
   */
  public static final String JS_TW_SYSTEM_BPD_PROPERTY = "process";
  /**
   * Both fields stay null until the setters run; the namespace factory, findNodeForTimer,
   * jsGet_step, jsFunction_cancelStep and jsFunction_touchVariable dereference them.
   */
  private BPDExecutionContext bpdExecutionContext;
  private BPDExecutionTreeNode bpdExecutionTreeNode;

  @Override
  public String getClassName() {
    return "BPDTWSystem";
  }

  @Override
  public void registerNamespaces() {
    super.registerNamespaces();
    // The anonymous factory reads the enclosing fields when create runs, not at registration, so
    // it sees whatever the setters stored before the namespace is first built.
    registerNamespace(JS_TW_SYSTEM_BPD_PROPERTY, new NamespaceScriptableFactory<BPDTWSystemBPDScriptable>() {
      public BPDTWSystemBPDScriptable create(Scriptable scope) {
        BPDTWSystemBPDScriptable scriptable = JSHelper.newClass(BPDTWSystemBPDScriptable.class, scope);
        scriptable.setBpdExecutionContext(bpdExecutionContext);
        scriptable.setBpdExecutionTreeNode(bpdExecutionTreeNode);
        return scriptable;
      }
    });
  }

  public void setBpdExecutionContext(BPDExecutionContext bpdExecutionContext) {
    if (logger.isDebugEnabled()) {
      logger.debug("BEGIN: setBpdExecutionContext(), bpdExecutionContext = " + bpdExecutionContext);
    }
    this.bpdExecutionContext = bpdExecutionContext;
  }

  public void setBpdExecutionTreeNode(BPDExecutionTreeNode bpdExecutionTreeNode) {
    if (logger.isDebugEnabled()) {
      logger.debug("BEGIN: setBpdExecutionTreeNode(), bpdExecutionTreeNode = " + bpdExecutionTreeNode);
    }
    this.bpdExecutionTreeNode = bpdExecutionTreeNode;
  }

  /**
   * Starts the timer search at the root of the current execution tree, so bpdExecutionContext must
   * already be set.
   */
  private FlowObjectExecutionTreeNode findNodeForTimer(String timerId) {
    return doFindNodeForTimer(bpdExecutionContext.getExecutionTree().getRoot(),
        timerId);
  }

  /**
   * Pre-order depth-first search: the node itself is tested, then each child in iteration order,
   * and the first hit wins; null means no node in the subtree matches. A node matches only if it
   * is a flow-object node whose worker is an EventWorker with a timer guid. The full timer id is
   * rebuilt from this instance id plus that guid, so the timer must also belong to this instance.
   */
  private FlowObjectExecutionTreeNode doFindNodeForTimer(final BPDExecutionTreeNode node, final String timerId) {
    // is this node waiting?
    if ((node instanceof FlowObjectExecutionTreeNode) && (((FlowObjectExecutionTreeNode) node).getWorker() instanceof EventWorker)) {
      EventWorker eventWorker = (EventWorker) ((FlowObjectExecutionTreeNode) node).getWorker();
      if (eventWorker.getTimerGuid() != null) {
        if (timerId.equals(BPDSchedulerHelper.getTimerId(bpdExecutionContext.getInstanceId(), eventWorker.getTimerGuid()))) {
          return (FlowObjectExecutionTreeNode) node;
        }
      }
    }

    // recurse
    if (node.getChildren() != null) {
      Iterator iter = node.getChildren().iterator();
      while (iter.hasNext()) {
        BPDExecutionTreeNode child = (BPDExecutionTreeNode) iter.next();
        FlowObjectExecutionTreeNode childResult = doFindNodeForTimer(child, timerId);
        if (childResult != null) {
          return childResult;
        }
      }
    }

    return null;
  }

  @Override
  public TWProcessInstanceScriptable jsGet_currentProcessInstance() throws AlraNoException {
    // Only a non-null instance gets the execution context attached, so it can be bound to this
    // running execution.
    TWProcessInstanceScriptable result = super.jsGet_currentProcessInstance();
    if(result != null)
      result.setBpdExecutionContext(bpdExecutionContext);
    return result;
  }

  @Override
  public void jsFunction_rescheduleTimer(final String timerId, Object newDate) throws AlraNoException {
    if (logger.isDebugEnabled()) {
      logger.debug("BEGIN: jsFunction_rescheduleTimer(), timerId = " + timerId + ", newDate = " + newDate);
    }
    // check for undefined var and set to null
    if (newDate instanceof Undefined) {
      newDate = null;
    }

    // look up due date or calculate new due date from timer config
    Date finalTime;
    if (newDate == null) {
      // find timer node
      FlowObjectExecutionTreeNode timerNode = findNodeForTimer(timerId);
      // Raised as a localized script error; only the recompute branch needs the tree node, so an
      // explicit date never triggers this lookup.
      if (timerNode == null) {
        throw Context.reportRuntimeError(Messages.getMessage(
            LocaleUtils.getCurrentUserLocale(), "bpd.runtime.engine.js.BPDTWSystemScriptable.no_timer_with_this_id", timerId));
      }

      EventWorker eventWorker = (EventWorker) timerNode.getWorker();
      BPDEvent bpdEvent = (BPDEvent) timerNode.getFlowObject().getComponent();
      // Only the first event action is used, and its implementation must be a timer action or the
      // cast fails.
      BPDEventAction bpdEventAction = bpdEvent.getEventActions().get(0);
      BPDTimerEventActionImpl timerEventAction = (BPDTimerEventActionImpl) bpdEventAction.getImplementation();

      // The event worker computes the target time from this node's worker context and the timer
      // action's settings.
      Calendar targetDate = eventWorker.calculateTimerTargetTime(timerNode.createWorkerContext(null), timerEventAction);

      finalTime = targetDate.getTime();
    } else {
      finalTime = ((TWDateSCR) newDate).getDate();
    }

    // Guid and instance id are parsed back out of the timer id, so both branches reschedule the
    // same job key under the "BPDIntermediateTimerEvent" group.
    String guid = BPDSchedulerHelper.guidFromTimerId(timerId);
    BigDecimal bpdInstanceId = BPDSchedulerHelper.bpdInstanceIdFromTimerId(timerId);
    BPDSchedulerHelper.rescheduleJob(guid, bpdInstanceId, "BPDIntermediateTimerEvent", finalTime, false);
    if (logger.isDebugEnabled()) {
      logger.debug("END: jsFunction_rescheduleTimer()");
    }
  }


  @Override
  public void jsFunction_reassignTask(String taskIdStr, Object reassignToParticipant, boolean resetTask) {
    try {
      BigDecimal taskId = new BigDecimal(taskIdStr);
      if (logger.isDebugEnabled()) {
        logger.debug("reassignTask(...) taskId=" + taskId
                + " reassignToParticipant=" + reassignToParticipant
                + " resetTask=" + resetTask);
      }
      
      // find Participant reference by name
      VersioningContext context = JSExecutionContext.ThreadExecutionContext.getContext().getCurrentVersioningContext();
      Reference<POType.Participant> participantRef = ReferenceHelper.getParticipantByName(context, (String) reassignToParticipant);
      if (participantRef == null) {
        throw Context.reportRuntimeError(
            Messages.getMessage("bpd.runtime.engine.js.BPDTWSystemScriptable.nonexistent_participant", LocaleUtils.getCurrentUserLocale()));
      }

      // convert Reference to Address
      Address reassignTo = ParticipantGroupsDelegateFactory.getInstance().newInstance().resolveAddress(
          JSExecutionContext.ThreadExecutionContext.getContext().getRootVersioningContext(),
          Reference.prepend(JSExecutionContext.ThreadExecutionContext.getContext().getDependencyPathFromRoot(), participantRef));
      if (logger.isDebugEnabled()) {
        logger.debug("reassignTask(...) reassignTo="+reassignTo);
      }
      // TaskCore receives the resolved address in its string form.
      TaskCore.reassignTask(taskId, reassignTo.toString(), resetTask);
    } catch (Exception e) {
      RuntimeException e1 = Context.reportRuntimeError(e.getMessage());
      e1.initCause(e);
      throw e1;
    }
  }

  /**
   * Each read builds a new step info object bound to the current context and node.
   */
  public Scriptable jsGet_step() throws AlraNoException {
    final TWProcessStepInfoScriptable step =
        new TWProcessStepInfoScriptable(bpdExecutionContext, bpdExecutionTreeNode);
    JSHelper.initJSObject(step, this);
    return step;
  }

  @Override
  public void jsFunction_cancelStep(int stepId) throws AlraNoException {
    // The id must name a node in this execution's tree; that node's job is then cancelled.
    bpdExecutionContext.getExecutionTree().findNodeById(stepId).cancelJob();
  }

  @Override
  public void jsFunction_touchVariable(String variableName) {
    try {
      // Marks the variable in the current node's local symbol table; any failure surfaces as a
      // script error with the original cause attached.
      bpdExecutionTreeNode.getLocalSymbolTable().touch(variableName);
    } catch (Exception e) {
      RuntimeException e1 = Context.reportRuntimeError(e.getMessage());
      e1.initCause(e);
      throw e1;
    }
  }


  /**
   * bpdName may be a String (the text "null" in any case means no filter), a TWProcessScriptable
   * (its name is used), or anything else, which means all processes. atRiskOrOverdue limits
   * results to "At Risk" or "Overdue" (case-insensitive); any other value keeps both. Returns a
   * script array of process instance scriptables.
   */
  public Scriptable jsFunction_findAtRiskProcessInstances(Object bpdName, Object atRiskOrOverdue, Boolean restrictToVersion) {
    List<Pair<String,String>> data;
    final List<String> bpdIds;
    final List<String> bpdGuids;
    final ArrayList<TWProcessInstanceScriptable> instances = new ArrayList<TWProcessInstanceScriptable>();
    if(logger.isDebugEnabled()) {
      logger.debug("findAtRiskProcessInstances() bpdName="+bpdName
                   +" atRiskOrOverdue="+atRiskOrOverdue
                   +" restrictToVersion="+restrictToVersion);
    }
    try {
      bpdIds = new ArrayList<String>();
      bpdGuids = new ArrayList<String>();

      String name = null;
      if ((bpdName instanceof String && !((String) bpdName).equalsIgnoreCase("null")) || (bpdName instanceof TWProcessScriptable)) {
         name = bpdName instanceof String ? (String)bpdName : ((TWProcessScriptable) bpdName).jsGet_name();
      }

      //restrictToVersion when true will be given the list of process ids associated with each bpdname in the current
      //version. when false all versions of the bpdname will be considered.
      if (!restrictToVersion) {
        getBPDDataForAllVersions(bpdIds, bpdGuids, name);
      } else { //we are interested only in the current version
          getBPDDataForCurrentVersion(bpdIds, bpdGuids, name);
      }

      // Both categories stay enabled unless the filter string names exactly one of them.
      boolean doOverdue = true;
      boolean doAtRisk = true;
      if(atRiskOrOverdue instanceof String) {
        if(((String)atRiskOrOverdue).equalsIgnoreCase("At Risk")) {
          doOverdue = false;
        } else if(((String)atRiskOrOverdue).equalsIgnoreCase("Overdue")) {
          doAtRisk = false;
        }
      }
      if(logger.isDebugEnabled()) {
        logger.debug("findAtRiskProcessInstances() doOverdue="+doOverdue
                     +" doAtRisk="+doAtRisk);
      }

      Integer value;
      String key;
      // Maps instance id to its projected remaining duration from the first query, which is fed
      // the process guids. A non-numeric value is logged and that instance gets no entry.
      final HashMap<String,Integer> remainingDurations = new HashMap<String,Integer>();
      if (!bpdGuids.isEmpty()) {
        data = instanceActiveProjectedTimeToCompletion(bpdGuids);

        Iterator<Pair<String,String>> it = data.iterator();
        Pair<String,String> p;
        while(it.hasNext()) {
          p = it.next();
          key = p.getFirst();
          String stringValue = p.getSecond();
          try {
            value = new Integer(stringValue);
            remainingDurations.put(key, value);
          } catch (Exception e) {
            logger.warn("findAtRiskProcessInstances(): remainingDuration value not a number=\""+stringValue+"\"");
          }
        }
      }

      String instanceId;
      int remainingSeconds = 0;
      int remainingDuration = 0;
      // Each due-date row is classified. remainingSeconds ≤ 0 counts as overdue. Otherwise,
      // remainingSeconds minus the projected duration ≤ 0 counts as at risk. Example: 3600 left
      // and 5400 projected gives -1800, so at risk. 3600 left and 1800 projected gives 1800, so
      // not listed. -60 left is overdue. Rows with a non-numeric value are skipped.
      if (!bpdIds.isEmpty()) {
        data = instanceActiveDueDates(bpdIds);
        Iterator<Pair<String,String>> it = data.iterator();
        Pair<String,String> p;
        while(it.hasNext()) {
          p = it.next();
          instanceId = p.getFirst();
          String stringValue = p.getSecond();
          try {
            remainingSeconds = Integer.parseInt(stringValue);
          } catch (Exception e) {
            logger.warn("findAtRiskProcessInstances(): remainingSeconds value not a number=\""+stringValue+"\"");
            continue;
          }

          // An instance with no projected duration counts as 0, so it can only be listed as
          // overdue.
          remainingDuration = remainingDurations.get(instanceId) == null ? 0 : remainingDurations.get(instanceId);

          if(remainingSeconds <= 0) {
            if(doOverdue) {
              instances.add(new TWProcessInstanceScriptable(new BPDInstanceId(new BigDecimal(instanceId))));
            }
          } else if((remainingSeconds-remainingDuration) <= 0) {
            if(doAtRisk) {
              instances.add(new TWProcessInstanceScriptable(new BPDInstanceId(new BigDecimal(instanceId))));
            }
          }
        }
      }
    } catch (Exception e) {
      // The stack trace goes to standard error, and the script error carries only the message, not
      // the cause.
      e.printStackTrace();
      throw Context.reportRuntimeError("findAtRiskProcessInstances() Error: "+e.getMessage());
    }
    return JSHelper.collectionToJSArray(instances, this);
  }


  /**
   * Collects element UUIDs and guids by a breadth-first walk over BPD elements from the root
   * versioning context. With a name, only elements whose name equals it exactly are added. Without
   * one, every visited element is added. Unlike the all-versions path, duplicates are not filtered
   * here.
   */
  private void getBPDDataForCurrentVersion(final List<String> bpdIds, final List<String> bpdGuids, String name) {
    final String fname;


    if (name != null) {
      if(logger.isDebugEnabled()) {
        logger.debug("findAtRiskProcessInstances() Only bpdName="+name);
      }
      fname = name;
      ReferenceHelper.breadthFirstSearch(bpdExecutionContext.getRootVersioningContext(), POType.BPD,
          new ReferenceHelper.ElementPredicate<POType.BPD>() {
            public boolean visit(DependencyPath pathFromRoot, TWTreeElement<POType.BPD> bpdElement) {
              if(fname.equals(bpdElement.getName())) {
                bpdIds.add(ID.getUUID(bpdElement.getId()));
                bpdGuids.add(bpdElement.getGuid());
                return true;
              } else {
                return false;
              }
            }
          });
    } else {
      if(logger.isDebugEnabled()) {
        logger.debug("findAtRiskProcessInstances() All Bpds");
      }
      ReferenceHelper.breadthFirstSearch(bpdExecutionContext.getRootVersioningContext(), POType.BPD, new ReferenceHelper.ElementPredicate<POType.BPD>() {
        public boolean visit(DependencyPath pathFromRoot, TWTreeElement<POType.BPD> bpdElement) {
          bpdIds.add(ID.getUUID(bpdElement.getId()));
          bpdGuids.add(bpdElement.getGuid());
          return false;
        }
      });
    }
  }

  private void getBPDDataForAllVersions(final List<String> bpdIds, final List<String> bpdGuids, String name) {
    // Reads guid and bpd_id from every row of the process table, optionally filtered by name bound
    // as a query parameter. Values already present in the output lists are not added again, so
    // each list keeps first-seen order without repeats.
    SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(PsRegistryConstants.JDBC_TEMPLATE);

    ParameterizedRowMapper<Pair<String, String>> rm = new  ParameterizedRowMapper<Pair<String, String>>() {
      @Override
      public Pair<String, String> mapRow(ResultSet rs, int rowNum) throws SQLException {
        String guid = rs.getString(1);
        String bpdid = rs.getString(2);
        return Pair.create(guid, bpdid);
      }
    };


    List<Pair<String, String>> data = null;
    if (name != null) {
      data = jdbc.query("select guid,bpd_id from lsw_bpd where name = ?", rm, name);
    } else {
      data = jdbc.query("select guid,bpd_id from lsw_bpd", rm);

    }

    Iterator<Pair<String,String>> it = data.iterator();
    Pair<String,String> record;
    String guid,bpdid;
    while (it.hasNext()) {
      record = it.next();
      guid = record.getFirst();
      bpdid = record.getSecond();
      if (!bpdGuids.contains(guid)) {
        bpdGuids.add(guid);
      }
      if (!bpdIds.contains(bpdid)) {
        bpdIds.add(bpdid);
      }
    }
  }


  /**
   * Read once when the class loads; if the configuration cannot be read, class initialization
   * fails. Each query is a MessageFormat pattern, so literal single quotes in the configured SQL
   * must be doubled.
   */
  private static final ReportIntegrationsConfig reportIntegrationsConfig = TWConfiguration.getInstance().getServer().getPortal().getReportIntegrations();
  private static final String instanceActiveProjTimeToCompletionQuery = reportIntegrationsConfig.getInstanceActiveProjTimeToCompletionQuery();
  private static final MessageFormat instanceActiveProjTimeToCompletionQueryFormat = new MessageFormat(instanceActiveProjTimeToCompletionQuery);
  private static final String instanceActiveDueDatesQuery = reportIntegrationsConfig.getInstanceActiveDueDatesQuery();
  private static final MessageFormat instanceActiveDueDatesQueryFormat = new MessageFormat(instanceActiveDueDatesQuery);

  /**
   * The caller passes process guids here. Pattern argument {0} is the id collection rendered by
   * QueryUtil.safeLiteralGroup and {1} is the current user id. The query runs against the TwqlDB
   * data source and returns pairs of its first two columns as strings.
   */
  private List<Pair<String,String>> instanceActiveProjectedTimeToCompletion(Collection<String> bpdIds) throws SQLException, NamingException, IOException, AlraNoException {
    Object[] args = {QueryUtil.safeLiteralGroup(bpdIds, false), String.valueOf(getCurrentUserId())};

    final String sql = instanceActiveProjTimeToCompletionQueryFormat.format(args);

    Connection connection = null;
    Statement statement = null;
    ResultSet resultSet = null;
    ArrayList<Pair<String,String>> data = new ArrayList<Pair<String,String>>();

    try {
      InitialContext context = new InitialContext();
      // Projected completion times come from the TwqlDB data source, while due dates come from
      // AlraNoDB.
      DataSource dataSource = (DataSource) context.lookup("jdbc/TwqlDB");
      connection = dataSource.getConnection();

      statement = connection.createStatement();

      // execute returns false when the statement yields an update count, leaving the result list
      // empty.
      boolean isResultSet = statement.execute(sql);

      String v1, v2;
      if(isResultSet) {
        resultSet = statement.getResultSet();
        while (resultSet.next()) {
          v1 = resultSet.getString(1);
          v2 = resultSet.getString(2);
          data.add(Pair.create(v1, v2));
        }
      }
    } finally {
      if(resultSet != null) {
        resultSet.close();
      }
      if(statement != null) {
        statement.close();
      }
      if (connection != null) {
        try {
          connection.commit();
        } catch (Exception e) {}
        connection.close();
      }
    }
    return data;
  }

  /**
   * Same pattern and cleanup as the projected-time query, but run against AlraNoDB with process
   * ids. The caller reads each row as an instance id and its remaining seconds.
   */
  private List<Pair<String,String>> instanceActiveDueDates(Collection<String> bpdIds)
    throws SQLException, NamingException, IOException, AlraNoException {
    Object[] args = {QueryUtil.safeLiteralGroup(bpdIds, false), String.valueOf(getCurrentUserId())};

    final String sql = instanceActiveDueDatesQueryFormat.format(args);

    Connection connection = null;
    Statement statement = null;
    ResultSet resultSet = null;
    ArrayList<Pair<String,String>> data = new ArrayList<Pair<String,String>>();

    try {
      InitialContext context = new InitialContext();
      DataSource dataSource = (DataSource) context.lookup("jdbc/AlraNoDB");
      connection = dataSource.getConnection();

      statement = connection.createStatement();

      boolean isResultSet = statement.execute(sql);

      String v1, v2;
      if(isResultSet) {
        resultSet = statement.getResultSet();
        while (resultSet.next()) {
          v1 = resultSet.getString(1);
          v2 = resultSet.getString(2);
          data.add(Pair.create(v1, v2));
        }
      }
    } finally {
      if(resultSet != null) {
        resultSet.close();
      }
      if(statement != null) {
        statement.close();
      }
      if (connection != null) {
        try {
          connection.commit();
        } catch (Exception e) {}
        connection.close();
      }
    }
    return data;
  }

  /**
   * Converts the security delegate's current user id to a BigDecimal for use as query argument
   * {1}.
   */
  private BigDecimal getCurrentUserId() throws AlraNoException {
    return ID.getBigDecimal(SecurityDelegateFactory.getInstance().newInstance().getCurrentUserId(null));
  }

  /**
   * Overridden to return null for scripts here rather than the inherited result.
   */
  @Override
  public NativeArray jsFunction_allVars() {
    return null;
  }

  /**
   * Overridden to return null rather than the inherited string form.
   */
  @Override
  public Object jsFunction_toString() {
    return null;
  }

  @Override
  public Scriptable jsFunction_createFromPointySql(String variableTypeName, String jndiName, String sqlQuery, Object oldValue) {
    throw Context.reportRuntimeError(Messages.getMessage(
        "bpd.runtime.engine.js.BPDTWSystemScriptable.unsupported", LocaleUtils.getCurrentUserLocale(),
        "createFromPointySql"));
  }

  @Override
  protected JavascriptSymbolMapInterface getSymbolMap() {
    return null;
  }


  @Override
  public boolean jsFunction_isUserInRole(String roleName) {
    return false;
  }
}
