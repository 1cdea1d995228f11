/*
 * Exposes one step of a running process to Rhino scripts as a read-only TWProcessStepInfo object,
 * backed by the execution context and execution tree node given to the two-argument constructor.
 * Most properties read straight from the tree node. The task, timer and error properties first
 * find the activity node or event worker behind the step, then wrap the result in another
 * scriptable tied to this object's scope. Scripts cannot create instances, since jsConstructor
 * throws.
 */
package com.alvilin.core.script.js;

import com.alvilin.bpd.component.flowcomponent.activity.worker.BPDActivityWorker;
import com.alvilin.bpd.component.flowcomponent.event.worker.EventWorker;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDExecutionContext;
import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.FlowObjectExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.quartz.BPDSchedulerHelper;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.TaskFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.script.js.helpers.JSMapperHelperRegistry;
import com.alvilin.server.core.Messages;

import java.math.BigDecimal;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class TWProcessStepInfoScriptable extends ScriptableObject
{
   private static final Logger   logger            = Logger.getLogger(TWProcessStepInfoScriptable.class);

   static private final String   CLASS_NAME        = "TWProcessStepInfo";
   private BPDExecutionContext   bpdExecutionContext;
   private BPDExecutionTreeNode  bpdExecutionTreeNode;

   /**
    * Rhino calls this for new TWProcessStepInfo() in a script; it throws a localized runtime
    * error, so instances come only from Java.
    */
   public static Scriptable jsConstructor(Context cx, Object[] args, Function ctorObj, boolean inNewExpr)
   {
      throw Context.reportRuntimeError(Messages.getMessage(LocaleUtils.getCurrentUserLocale(), "core.script.js.new_instance_disallowed",
                                                           CLASS_NAME));
   }

   public TWProcessStepInfoScriptable()
   {
   }

   public TWProcessStepInfoScriptable(BPDExecutionContext bpdExecutionContext, BPDExecutionTreeNode bpdExecutionTreeNode)
   {
      this.bpdExecutionContext = bpdExecutionContext;
      this.bpdExecutionTreeNode = bpdExecutionTreeNode;
   }

   @Override
   public String getClassName()
   {
      return CLASS_NAME;
   }

   public int jsGet_id() throws AlraNoException
   {
      return bpdExecutionTreeNode.getId();
   }

   public String jsGet_name() throws AlraNoException
   {
      return bpdExecutionTreeNode.getFlowObjectName();
   }

   public int jsGet_counter() throws AlraNoException
   {
      return bpdExecutionTreeNode.getCounter();
   }

   /**
    * Returns null when the node has no process instance id; otherwise initJSObject ties the new
    * wrapper to this object's scope before the script sees it.
    */
   public Scriptable jsGet_processInstance() throws AlraNoException
   {
      BPDInstanceId instanceId = bpdExecutionTreeNode.getBPDInstanceId();
      if (instanceId == null)
         return null;
      TWProcessInstanceScriptable result = new TWProcessInstanceScriptable(instanceId);
      JSHelper.initJSObject(result, this);
      return result;
   }

   @Deprecated
   public String jsGet_taskId() throws AlraNoException
   {
      // Only flow-object nodes can carry a worker. A missing activity node or an empty task list
      // gives null, and when several tasks exist only the first id is returned.
      if (bpdExecutionTreeNode instanceof FlowObjectExecutionTreeNode)
      {
         FlowObjectExecutionTreeNode job = findActivityNode(bpdExecutionTreeNode);
         if (job != null)
         {
            BPDActivityWorker worker = (BPDActivityWorker) job.getWorker();
            List createdTasks = worker.getCreatedTaskIds();
            if (createdTasks != null && createdTasks.size() > 0)
               return createdTasks.get(0).toString();
         }
      }
      return null;
   }

   /**
    * @return {@link Task}
    */
   public Scriptable jsGet_task() throws AlraNoException
   {
      // The string id from jsGet_taskId is parsed back into a numeric primary key, so "1234"
      // becomes Task id 1234; a null id returns null before any lookup.
      String legacyTaskId = jsGet_taskId();
      if (legacyTaskId == null)
         return null;
      com.alvilin.client.persistence.common.ID<POType.Task> taskId = ID.get(POType.Task, new java.math.BigDecimal(legacyTaskId));
      Task task = TaskFactory.getInstance().findByPrimaryKey(taskId);
      TWTaskScriptable result = new TWTaskScriptable(task);
      JSHelper.initJSObject(result, this);
      return result;
   }
   @Deprecated
   public String jsGet_timerId() throws AlraNoException
   {
      // Applies only when the step's own worker is an EventWorker; the id is resolved from the
      // enclosing context's process instance id and the worker's timer GUID.
      if (bpdExecutionTreeNode instanceof FlowObjectExecutionTreeNode
          && ((FlowObjectExecutionTreeNode) bpdExecutionTreeNode).getWorker() instanceof EventWorker)
      {
         EventWorker eventWorker = (EventWorker) ((FlowObjectExecutionTreeNode) bpdExecutionTreeNode).getWorker();
         return BPDSchedulerHelper.getTimerId(bpdExecutionTreeNode.findBPDExecutionContext().getInstanceId(),
                                              eventWorker.getTimerGuid());
      }
      return null;
   }
   public Scriptable jsGet_timer() throws AlraNoException
   {
      String legacyTimerId = jsGet_timerId();
      if (legacyTimerId == null)
         return null;
      TWTimerInstanceScriptable result = new TWTimerInstanceScriptable(legacyTimerId);
      JSHelper.initJSObject(result, this);
      return result;
   }

   public Object jsGet_error() throws AlraNoException
   {
      // The instanceof test guards the unchecked cast inside findActivityNode.
      FlowObjectExecutionTreeNode job = bpdExecutionTreeNode instanceof FlowObjectExecutionTreeNode
                                        ? this.findActivityNode(bpdExecutionTreeNode) : null;
      if (job != null)
      {
         Element exceptionData = job.getExceptionData();
         return JSMapperHelperRegistry.toJSScriptable(exceptionData, this);
      }
      return null;
   }

   public String jsFunction_getTypeName()
   {
      return getClassName();
   }

   public String jsGet_guid() throws AlraNoException
   {
      return bpdExecutionTreeNode.getFlowObjectId().getObjectId();
   }

   /**
    * With no selected-activities list every step counts as selected; with a list ["a","b"], GUID
    * "b" gives true and "c" gives false.
    */
   public boolean jsGet_isConditionalActivitySelected() throws AlraNoException
   {
      List saList = this.bpdExecutionContext.getSelectedConditionalActivities();
      if (logger.isDebugEnabled())
         logger.debug("saList = " + saList);
      String guid = this.bpdExecutionTreeNode.getFlowObjectId().getObjectId();
      if (saList != null)
      {
         if (saList.contains(guid))
            return true;
         else
            return false;
      }
      else
         return true;
   }

   /**
    * The argument is cast without a check, so callers test for FlowObjectExecutionTreeNode first.
    * The node itself is returned when its worker is an activity worker. Otherwise its parent is
    * returned when the flow object's parent is a BPDFlowObject and the parent node has an activity
    * worker. Any other case gives null.
    */
   private FlowObjectExecutionTreeNode findActivityNode(BPDExecutionTreeNode bpdExecutionTreeNode) throws AlraNoException
   {
      FlowObjectExecutionTreeNode job = (FlowObjectExecutionTreeNode) bpdExecutionTreeNode;
      if (job.getWorker() instanceof BPDActivityWorker)
         return job;
      if (job.getFlowObject().getFlowObjectParent() instanceof BPDFlowObject
          && job.getParent() instanceof FlowObjectExecutionTreeNode
          && ((FlowObjectExecutionTreeNode) job.getParent()).getWorker() instanceof BPDActivityWorker)
         return (FlowObjectExecutionTreeNode) job.getParent();
      if (logger.isDebugEnabled())
         logger.debug("findActiviyNode(" + bpdExecutionTreeNode + ") returning null");
      return null;
   }
}
