package com.alvilin.bpd.component.flowcomponent.activity.worker;

import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.component.flowcomponent.activity.worker.notification.TaskActivityCompletedNotificationFilter;
import com.alvilin.bpd.component.flowcomponent.activity.worker.notification.TaskActivityWorkerData;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.component.flowcomponent.common.worker.BPDFlowComponentWorker;
import com.alvilin.bpd.component.flowcomponent.common.worker.BPDFlowComponentWorkerContext;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDLane;
import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.WorkResult;
import com.alvilin.bpd.runtime.engine.workresult.FlowObjectCompletedWorkResult;
import com.alvilin.bpd.runtime.engine.workresult.WaitForNotificationWorkResult;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.calendar.MultiCalendarUtils;
import com.alvilin.server.core.TaskCore;
import com.alvilin.server.taskservices.CalendarSpecification;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs an activity. In the system lane the activity runs its service at once: its input mapping is
 * evaluated into the service's inputs and its output mapping assigns the outputs of the same names
 * back (the service runtime itself is not in the engine yet). In a participant's lane the activity
 * makes a task for the lane's owner (the user who last worked in the lane, else the user who
 * started the instance) and waits until it is completed; its output mapping assigns what the task
 * handed back.
 */
@Persisted
public class BPDActivityWorker implements BPDFlowComponentWorker
{
    private static final long serialVersionUID = 1L;

    private List<String> createdTaskIds;
    private boolean waitingForTask;

    public void beforePreAssignmentsExecution(BPDFlowComponentWorkerContext workerContext, BPDFlowComponentModel componentModel)
    {
    }

    public WorkResult doWork(BPDFlowComponentWorkerContext context, BPDFlowComponentModel componentModel) throws AlraNoException
    {
        BPDActivity activity = (BPDActivity) componentModel;
        BPDTaskActivity task = activity.getImplementation() instanceof BPDTaskActivity
            ? (BPDTaskActivity) activity.getImplementation() : null;
        BPDFlowObject flowObject = context.getBPDExecutionTreeNode().getFlowObject();
        BPDLane lane = flowObject.getLane();

        if (task == null || task.getNoTask() || lane == null || lane.getSystemLane())
        {
            Map<String, Object> values = new HashMap<String, Object>();
            if (task != null)
            {
                for (BPDActivityParameterMapping input : nonNull(task.getInputActivityParameterMapping()))
                {
                    if (input.getValue() != null && input.getValue().trim().length() > 0)
                        values.put(input.getName(), context.evaluateExpression(input.getValue(), "input mapping " + input.getName()));
                }
                assignOutputs(context, task, values);
            }
            return new FlowObjectCompletedWorkResult();
        }

        if (!waitingForTask)
        {
            BPDExecutionTreeNode node = context.getBPDExecutionTreeNode();
            BigDecimal owner = node.findNetState().getLaneOwner(lane.getBpmnId());
            if (owner == null)
                owner = context.getBPDExecutionContext().getStartingUserId();
            String subject = task.getSubject() != null && task.getSubject().trim().length() > 0 ? task.getSubject() : flowObject.getName();
            Task created = TaskCore.createTask(node.getRootVersioningContext(), node.getDiagramRefFromRoot(), context.getToken(),
                flowObject.getName(), subject, owner == null ? null : ID.get(POType.User, owner), null, null);
            createdTaskIds = new ArrayList<String>();
            createdTaskIds.add(String.valueOf(ID.getBigDecimal(created.getId())));
            waitingForTask = true;
            return new WaitForNotificationWorkResult(new TaskActivityCompletedNotificationFilter(context.getToken()));
        }

        TaskActivityWorkerData data = (TaskActivityWorkerData) context.getWorkerData();
        if (data.isExceptionDataPresent())
            throw new AlraNoException("Task " + data.getTaskId() + " of '" + flowObject.getName() + "' ended in error: "
                + (data.getExceptionData() == null ? null : data.getExceptionData().getChildText("message")));
        if (data.getUserId() != null && lane != null)
            context.getBPDExecutionTreeNode().findNetState().setLaneOwner(lane.getBpmnId(), data.getUserId());
        assignOutputs(context, task, data.getOutputParameters() == null ? new HashMap<String, Object>() : data.getOutputParameters());
        waitingForTask = false;
        return new FlowObjectCompletedWorkResult();
    }

    private void assignOutputs(BPDFlowComponentWorkerContext context, BPDTaskActivity task, Map<String, Object> values)
        throws AlraNoException
    {
        for (BPDActivityParameterMapping output : nonNull(task.getOutputActivityParameterMapping()))
        {
            if (output.getValue() != null && output.getValue().trim().length() > 0 && values.containsKey(output.getName()))
                context.assign(output.getValue(), values.get(output.getName()), "output mapping " + output.getName());
        }
    }

    private static BPDActivityParameterMapping[] nonNull(BPDActivityParameterMapping[] mappings)
    {
        return mappings == null ? new BPDActivityParameterMapping[0] : mappings;
    }

    /** Without worker data only an activity that is not waiting for its task can run. */
    public boolean canContinueWithoutWorkerData(BPDFlowComponentWorkerContext workerContext, BPDFlowComponentModel componentModel)
    {
        return !waitingForTask;
    }

    public boolean canExecutePreAndPostAssignments(BPDFlowComponentWorkerContext workerContext, BPDFlowComponentModel componentModel)
    {
        return true;
    }

    public void cancelWork(BPDFlowComponentWorkerContext workerContext, BPDFlowComponentModel componentModel) throws AlraNoException
    {
        waitingForTask = false;
    }

    public boolean canExecuteAttachedEvents(BPDFlowComponentWorkerContext workerContext, BPDFlowComponentModel componentModel)
    {
        return true;
    }

    /**
     * The work schedule, holidays and time zone the activity's times are counted in: a task's own
     * settings, else its diagram's, else the server's defaults.
     */
    public CalendarSpecification getCalendarSpecification(final BPDFlowComponentWorkerContext context, BPDFlowComponentModel componentModel)
        throws AlraNoException
    {
        BPDActivity activity = (BPDActivity) componentModel;
        if (activity.getImplementation() instanceof BPDTaskActivity)
        {
            BPDTaskActivity task = (BPDTaskActivity) activity.getImplementation();
            return new CalendarSpecification(MultiCalendarUtils.getTimeScheduleFromBPDTaskActivity(context, task),
                MultiCalendarUtils.getHolidayScheduleFromBPDTaskActivity(context, task),
                MultiCalendarUtils.getTimezoneFromBPDTaskActivity(context, task));
        }
        MultiCalendarUtils.Evaluator evaluator = new MultiCalendarUtils.Evaluator()
        {
            public Object evaluate(String expression) throws AlraNoException
            {
                return context.evaluateExpression(expression, "calendar");
            }
        };
        BPDBusinessProcessDiagramImpl bpd = (BPDBusinessProcessDiagramImpl) context.getBPDExecutionTreeNode().getDiagram();
        return new CalendarSpecification(MultiCalendarUtils.getTimeScheduleFromBPD(evaluator, bpd),
            MultiCalendarUtils.getHolidayScheduleFromBPD(evaluator, bpd), MultiCalendarUtils.getTimezoneFromBPD(evaluator, bpd));
    }

    /** The ids of the tasks this activity created, or null when it made none. */
    public List<String> getCreatedTaskIds()
    {
        return createdTaskIds;
    }

    /** Whether the activity runs as one pass of a multi-instance loop (it never does yet). */
    public boolean shouldIgnoreMIData()
    {
        return false;
    }
}
