package com.alvilin.bpd.component.flowcomponent.activity.worker;

import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.TaskRoutingPolicyImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.TaskRoutingPolicyRuleImpl;
import com.alvilin.bpd.component.flowcomponent.activity.worker.notification.TaskActivityCompletedNotificationFilter;
import com.alvilin.bpd.component.flowcomponent.activity.worker.notification.TaskActivityWorkerData;
import com.alvilin.bpd.component.flowcomponent.activity.worker.workresult.CreateMIActivityChildWorkResult;
import com.alvilin.bpd.component.flowcomponent.activity.worker.workresult.CreateSubBPDActivityWorkResult;
import com.alvilin.bpd.component.flowcomponent.activity.worker.workresult.FinishMIActivityWorkResult;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDProcessParameterMapping;
import com.alvilin.bpd.component.flowcomponent.common.worker.BPDFlowComponentWorker;
import com.alvilin.bpd.component.flowcomponent.common.worker.BPDFlowComponentWorkerContext;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDLane;
import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNode;
import com.alvilin.bpd.runtime.engine.BPDTokenSnapshot;
import com.alvilin.bpd.runtime.engine.WorkResult;
import com.alvilin.bpd.runtime.engine.workresult.FlowObjectCompletedWorkResult;
import com.alvilin.bpd.runtime.engine.workresult.WaitForNotificationWorkResult;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.ae.wizards.bpdattachservice.BPDAttachServiceWizard;
import com.alvilin.client.delegate.ParticipantGroupsDelegateFactory;
import com.alvilin.client.persistence.OrganizationExpression;
import com.alvilin.client.persistence.OrganizationExpressionParticipantRule;
import com.alvilin.client.persistence.OrganizationExpressionRule;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.ExecutionContext;
import com.alvilin.component.common.workflow.ExecutionContextHelper;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.Registry;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.routing.Address;
import com.alvilin.core.script.js.TaskAddressHelper;
import com.alvilin.core.script.js.objects.TWDateSCR;
import com.alvilin.server.calendar.MultiCalendarUtils;
import com.alvilin.server.core.DynamicGroupHelper;
import com.alvilin.server.core.GroupCore;
import com.alvilin.server.core.TaskCore;
import com.alvilin.server.core.TaskUtil;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.taskservices.CalendarSpecification;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * Runs an activity. In the system lane the activity runs its service at once: its input mapping is
 * evaluated into the service's inputs and its output mapping assigns the outputs of the same names
 * back (the service runtime itself is not in the engine yet). In a participant's lane the activity
 * makes a task for whom its Routing settings name (see route; a group task goes, as its User
 * distribution says, to all the group's users or to the one that TaskRouterDAO picks by load or
 * in turn) and waits until it is completed; its output mapping assigns what the task
 * handed back. An activity that calls a linked process runs its attached BPD as a level below its
 * own node, and completes once that has ended and its outputs are mapped back. The task is due as
 * the activity's due-date settings say, counted over its work schedule; a cancelled activity closes
 * the task it still waits for.
 * <p>
 * A looping activity runs its passes as child nodes of its own node (each with a worker of its
 * own that runs the activity once), in an MIActivityNetState: a simple loop one pass after the
 * other while its loop condition holds, a multi-instance loop its start quantity of passes, in
 * sequence or all at once. Its assignments and attached events belong to the whole activity.
 */
@Persisted
public class BPDActivityWorker implements BPDFlowComponentWorker
{
    private static final long serialVersionUID = 1L;

    /** Assign to (the task's sendToType). */
    private static final int SEND_TO_LANE = 0, SEND_TO_ROUTING_POLICY = 1, SEND_TO_CUSTOM = 2, SEND_TO_LAST_USER = 3, SEND_TO_AD_HOC_GROUP = 4;
    /** User distribution (the task's taskRouting): else all users of the group, as a group task. */
    private static final int ROUTING_LOAD_BALANCE = 1, ROUTING_ROUND_ROBIN = 2;

    private List<String> createdTaskIds;
    private boolean waitingForTask;
    /** Whether the activity started its linked process: it runs again once that has ended. */
    private boolean linkedProcessStarted;
    /** Set on the worker of a loop's pass: it runs the activity once, as an activity without a loop. */
    private boolean loopStep;
    private boolean lastLoopStep;
    private boolean ignoreMIData;
    /** Of the node a loop runs in: the passes it runs (-1 before it starts), started so far. */
    private int loopPasses = -1;
    private int loopPassesStarted;
    /** Whether a pass's token already went on, so the loop's own token does not. */
    private boolean loopTokenProduced;

    public void beforePreAssignmentsExecution(BPDFlowComponentWorkerContext workerContext, BPDFlowComponentModel componentModel)
    {
    }

    public WorkResult doWork(BPDFlowComponentWorkerContext context, BPDFlowComponentModel componentModel) throws AlraNoException
    {
        BPDActivity activity = (BPDActivity) componentModel;
        if (!ignoreMIData && activity.getLoopType() != BPDActivity.LOOP_TYPE_NONE)
            return doLoopWork(context, activity);
        if (activity.getImplementation() instanceof BPDSubBpdActivity)
            return doLinkedProcessWork(context, (BPDSubBpdActivity) activity.getImplementation());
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
            Address address = route(context, task instanceof BPDTaskActivityImpl ? (BPDTaskActivityImpl) task : null, lane);
            ID<POType.User> userId = null;
            ID<POType.UserGroup> groupId = null;
            if (address.isToGroup())
            {
                groupId = GroupCore.getOrCreateGroup(address.getName()).getGroupId();
                Integer distribution = task instanceof BPDTaskActivityImpl ? ((BPDTaskActivityImpl) task).getTaskRouting() : null;
                if (distribution != null && (distribution.intValue() == ROUTING_LOAD_BALANCE || distribution.intValue() == ROUTING_ROUND_ROBIN))
                {
                    TaskRouterDAO router = new TaskRouterDAO((SimpleJdbcTemplate) Registry.getInstance().getObject("jdbcTemplate"),
                        TWConfiguration.getInstance());
                    userId = ID.get(POType.User, new BigDecimal(distribution.intValue() == ROUTING_LOAD_BALANCE ? router.getUserUsingLoadBalance(groupId)
                        : router.getUserUsingRoundRobin(groupId, context.getToken().getLocationId().getObjectId())));
                    groupId = null;
                }
            }
            else
                userId = ID.get(POType.User, UserCore.getOrCreateUserId(address.getName()));
            String subject = task.getSubject() != null && task.getSubject().trim().length() > 0 ? task.getSubject() : flowObject.getName();
            Task created = TaskCore.createTask(node.getRootVersioningContext(), node.getDiagramRefFromRoot(), context.getToken(),
                flowObject.getName(), subject, userId, groupId, calculateDueDate(context, activity, task),
                task.getPriority());
            startService(context, task, created);
            createdTaskIds = new ArrayList<String>();
            createdTaskIds.add(String.valueOf(ID.getBigDecimal(created.getId())));
            waitingForTask = true;
            return new WaitForNotificationWorkResult(new TaskActivityCompletedNotificationFilter(context.getToken()));
        }

        TaskActivityWorkerData data = (TaskActivityWorkerData) context.getWorkerData();
        if (data.isExceptionDataPresent())
            throw new AlraNoException("Task " + createdTaskIds.get(0) + " of '" + flowObject.getName() + "' ended in error: "
                + (data.getExceptionData() == null ? null : data.getExceptionData().getChildText("message")));
        if (data.getUserId() != null && lane != null)
            context.getBPDExecutionTreeNode().findNetState().setLaneOwner(lane.getBpmnId(), data.getUserId());
        assignOutputs(context, task, data.getOutputParameters() == null ? new HashMap<String, Object>() : data.getOutputParameters());
        waitingForTask = false;
        return new FlowObjectCompletedWorkResult();
    }

    /**
     * A linked process: its input mappings, evaluated here, become the variables of the level that
     * runs its attached BPD (CreateSubBPDActivityWorkResult); once that level has ended and its
     * output mappings are assigned here (FinishSubBPDTreeNodeWorkResult), the activity completes.
     */
    private WorkResult doLinkedProcessWork(BPDFlowComponentWorkerContext context, BPDSubBpdActivity subBpd) throws AlraNoException
    {
        if (linkedProcessStarted)
        {
            linkedProcessStarted = false;
            return new FlowObjectCompletedWorkResult();
        }
        HashMap<String, Object> assignments = new HashMap<String, Object>();
        for (BPDProcessParameterMapping input : subBpd.getInputProcessParameterMapping())
        {
            if (input.getValue() != null && input.getValue().trim().length() > 0)
                assignments.put("tw.local." + input.getName(), context.evaluateExpression(input.getValue(), "input mapping " + input.getName()));
        }
        linkedProcessStarted = true;
        return new CreateSubBPDActivityWorkResult(context.getBPDExecutionTreeNode().getFlowObjectId(), subBpd.getAttachedProcessId(), true, assignments);
    }

    /**
     * Who the activity's task goes to, as its Routing settings say (Assign to): the lane's
     * participant; the lane's last user, else as the lane; a custom expression's value or the
     * ad hoc group variable's, a user or group as TaskAddressHelper reads it; or the routing
     * policy. With no participant or value to go by, the lane's last user, else the user who
     * started the instance, else the group of all users, whose member who opens it takes it.
     */
    private Address route(final BPDFlowComponentWorkerContext context, BPDTaskActivityImpl task, BPDLane lane) throws AlraNoException
    {
        final BPDExecutionTreeNode node = context.getBPDExecutionTreeNode();
        int sendToType = task == null || task.getSendToType() == null ? SEND_TO_LANE : task.getSendToType().intValue();
        BigDecimal owner = node.findNetState().getLaneOwner(lane.getBpmnId());
        Address address;
        if (sendToType == SEND_TO_LAST_USER && owner != null)
            return Address.toUser(UserCore.getUsername(owner));
        else if (sendToType == SEND_TO_CUSTOM || sendToType == SEND_TO_AD_HOC_GROUP)
        {
            String sendTo = sendToType == SEND_TO_CUSTOM ? task.getSendTo() : task.getSendToAdHocUserGroupVariableBinding();
            Object value = sendTo == null || sendTo.trim().length() == 0 ? null : context.evaluateExpression(sendTo, "send to");
            // an empty text is no value either
            address = TaskAddressHelper.resolveAddress("".equals(value) ? null : value, new TaskAddressHelper.AddressResolutionContext()
            {
                public Address resolveParticipantAddress(String participantGroupName) throws AlraNoException
                {
                    return participantAddress(node, ReferenceHelper.getParticipantByName(
                        Reference.resolve(node.getRootVersioningContext(), node.getDiagramRefFromRoot().getDependencyPath()), participantGroupName));
                }

                public UserGroup createTemporaryUserGroupObject()
                {
                    return null;
                }

                public void handleError(String message)
                {
                    throw new AlraNoRuntimeException(message);
                }
            });
        }
        else if (sendToType == SEND_TO_ROUTING_POLICY)
            address = routeByPolicy(context, task.getRoutingPolicy(), lane);
        else
            address = participantAddress(node, lane.getAttachedParticipant());
        if (address != null)
            return address;
        if (owner == null)
            owner = context.getBPDExecutionContext().getStartingUserId();
        return owner == null ? Address.toGroup("tw_allusers") : Address.toUser(UserCore.getUsername(owner));
    }

    /**
     * The first rule whose values all match the policy's variables (a blank value matches any)
     * sends the task to its participant, or the lane's, or for an advanced rule to the dynamic group
     * of the users its organization expression chooses; with none matching, the policy's default.
     */
    private Address routeByPolicy(BPDFlowComponentWorkerContext context, TaskRoutingPolicyImpl policy, BPDLane lane) throws AlraNoException
    {
        BPDExecutionTreeNode node = context.getBPDExecutionTreeNode();
        String[] variables = policy.getVariables();
        for (Object o : policy.getRules())
        {
            TaskRoutingPolicyRuleImpl rule = (TaskRoutingPolicyRuleImpl) o;
            boolean matches = true;
            for (int i = 0; i < variables.length && matches; i++)
                matches = valueMatches(context, variables[i], rule.getValuesToMatch(i));
            if (!matches)
                continue;
            OrganizationExpression sendTo = rule.getSendToOrganizationExpression();
            if (Boolean.TRUE.equals(rule.getIsAdvancedSendTo()))
                return Address.toGroup(DynamicGroupHelper.resolveDynamicGroup(node.getRootVersioningContext(),
                    node.getDiagramRefFromRoot().getDependencyPath(), sendTo, context, lane.getAttachedParticipant()).getName());
            OrganizationExpressionRule participant = sendTo == null || sendTo.getRules().isEmpty() ? null : sendTo.getRules().get(0);
            if (participant instanceof OrganizationExpressionParticipantRule && !((OrganizationExpressionParticipantRule) participant).isLaneParticipant())
                return participantAddress(node, ((OrganizationExpressionParticipantRule) participant).getParticipantRef());
            return participantAddress(node, lane.getAttachedParticipant());
        }
        return participantAddress(node, policy.getDefaultSendToLaneParticipant() || policy.getDefaultSendToParticipant() == null
            ? lane.getAttachedParticipant() : policy.getDefaultSendToParticipant());
    }

    /**
     * Whether the variable's value matches a rule's value, in the forms the routing editor takes: a
     * literal, the same literal after =, !=, &gt;, &gt;=, &lt; or &lt;=, or a list {a, b} of literals any of
     * which it equals; a blank value matches any.
     */
    private static boolean valueMatches(BPDFlowComponentWorkerContext context, String variable, String matchValue) throws AlraNoException
    {
        String value = matchValue == null ? "" : matchValue.trim();
        if (value.length() == 0)
            return true;
        StringBuilder test = new StringBuilder();
        if (value.startsWith("{") && value.endsWith("}"))
        {
            for (String item : value.substring(1, value.length() - 1).split(","))
            {
                if (item.trim().length() > 0)
                    test.append(test.length() == 0 ? "" : " || ").append('(').append(variable).append(") == (").append(item.trim()).append(')');
            }
        }
        else
        {
            String operator = value.startsWith("!=") || value.startsWith(">=") || value.startsWith("<=") ? value.substring(0, 2)
                : value.startsWith("=") || value.startsWith(">") || value.startsWith("<") ? value.substring(0, 1) : "";
            test.append('(').append(variable).append(") ").append(operator.length() == 0 || operator.equals("=") ? "==" : operator)
                .append(" (").append(value.substring(operator.length()).trim()).append(')');
        }
        return Boolean.TRUE.equals(context.evaluateExpression(test.toString(), "routing policy of " + variable));
    }

    /** The participant's group for the instance's snapshot, as the diagram references it; null without one. */
    private static Address participantAddress(BPDExecutionTreeNode node, Reference<POType.Participant> participant) throws AlraNoException
    {
        return participant == null ? null : ParticipantGroupsDelegateFactory.getInstance().newInstance().resolveAddress(
            node.getRootVersioningContext(), Reference.prepend(node.getDiagramRefFromRoot().getDependencyPath(), participant));
    }

    /**
     * The task runs the activity's service (referenced from the root like the diagram), or for an
     * activity with none of its own the system data's default human service, as the designer
     * attaches it: its execution context starts with the activity's input mappings and the token
     * it answers to.
     */
    private void startService(BPDFlowComponentWorkerContext context, BPDTaskActivity task, Task created) throws AlraNoException
    {
        BPDExecutionTreeNode node = context.getBPDExecutionTreeNode();
        VersioningContext root = node.getRootVersioningContext();
        Reference<POType.TWProcess> serviceRef = task.getAttachedActivityId() == null
            ? ReferenceHelper.findSystemDataByName(root, POType.TWProcess, BPDAttachServiceWizard.DEFAULT_SERVICE_NAME)
            : Reference.prepend(node.getDiagramRefFromRoot().getDependencyPath(), task.getAttachedActivityId());
        if (serviceRef == null)
            return; // a process app on a system data without that service: the task runs no service
        created.setStartProcessRef(serviceRef);
        TaskUtil.saveTask(created);
        HashMap<String, Object> inputs = new HashMap<String, Object>();
        for (BPDActivityParameterMapping input : nonNull(task.getInputActivityParameterMapping()))
        {
            if (input.getValue() != null && input.getValue().trim().length() > 0)
                inputs.put("local." + input.getName(), context.evaluateExpression(input.getValue(), "input mapping " + input.getName()));
        }
        ExecutionContext serviceContext = new ExecutionContext(root, BasedReference.get(root, serviceRef), new BPDTokenSnapshot(context.getToken()));
        serviceContext.setTask(created);
        serviceContext.init(inputs, null);
        ExecutionContextHelper.saveTaskExecutionContext(ID.getBigDecimal(created.getId()), serviceContext);
    }

    /**
     * The loop's next step: start the passes (all of a parallel multi-instance loop at once, else
     * one), then after each finished pass start the next while the loop goes on, and at last end
     * the activity, its token going on unless a pass's token already did.
     */
    private WorkResult doLoopWork(BPDFlowComponentWorkerContext context, BPDActivity activity) throws AlraNoException
    {
        boolean multiInstance = activity.getLoopType() == BPDActivity.LOOP_TYPE_MULTI_INSTANCE;
        if (loopPasses < 0)
        {
            if (multiInstance)
                loopPasses = context.convertToInt(context.evaluateExpression(activity.getStartQuantity(), "start quantity"), "start quantity");
            else
                loopPasses = activity.getLoopMaximum() == null ? Integer.MAX_VALUE : activity.getLoopMaximum().intValue();
            if (multiInstance && loopPasses > 0 && activity.getMIOrdering() != null
                && activity.getMIOrdering().intValue() == BPDActivity.MI_ORDERING_PARALLEL)
            {
                loopPassesStarted = loopPasses;
                return new CreateMIActivityChildWorkResult(loopPasses, 0);
            }
        }
        if (loopPassesStarted < loopPasses && (multiInstance || loopPassesStarted == 0 || loopConditionHolds(context, activity)))
        {
            loopPassesStarted++;
            return new CreateMIActivityChildWorkResult(1, loopPassesStarted - 1);
        }
        return loopTokenProduced ? new FinishMIActivityWorkResult() : new FlowObjectCompletedWorkResult();
    }

    /** A simple loop without a loop condition runs its loop maximum of passes (once without one). */
    private boolean loopConditionHolds(BPDFlowComponentWorkerContext context, BPDActivity activity) throws AlraNoException
    {
        String condition = activity.getLoopCondition();
        if (condition == null || condition.trim().length() == 0)
            return activity.getLoopMaximum() != null;
        return Boolean.TRUE.equals(context.evaluateExpression(condition, "loop condition"));
    }

    /**
     * Whether the token of a pass of this worker's multi-instance loop that just ended goes on
     * (MIActivityNetState asks): every pass's (flow condition none), the first pass's (one), the
     * first after which the complex condition holds (complex); with all (the default, and for a
     * simple loop) none. When no pass's token went on, the loop's own goes on when the loop ends.
     */
    public boolean childWillProduceToken(BPDFlowComponentWorkerContext context, BPDActivity activity) throws AlraNoException
    {
        Integer flowCondition = activity.getMIFlowCondition();
        if (activity.getLoopType() != BPDActivity.LOOP_TYPE_MULTI_INSTANCE || flowCondition == null
            || flowCondition.intValue() == BPDActivity.MI_FLOW_CONDITION_ALL)
            return false;
        boolean produce;
        if (flowCondition.intValue() == BPDActivity.MI_FLOW_CONDITION_NONE)
            produce = true;
        else if (loopTokenProduced)
            produce = false;
        else if (flowCondition.intValue() == BPDActivity.MI_FLOW_CONDITION_ONE)
            produce = true;
        else
            produce = Boolean.TRUE.equals(context.evaluateExpression(activity.getMIComplexCondition(), "complex flow condition"));
        loopTokenProduced |= produce;
        return produce;
    }

    /**
     * Due as the task's due-date settings say: at the date its custom script gives, else its due
     * time (a script giving the number of minutes, hours or days, days at the time of day given)
     * counted from now over the activity's work schedule; without a due time it has no due date.
     */
    private Timestamp calculateDueDate(BPDFlowComponentWorkerContext context, BPDActivity activity, BPDTaskActivity task)
        throws AlraNoException
    {
        if (BPDTaskActivity.DUE_DATE_TYPE_CUSTOM.equals(task.getDueDateType()))
        {
            Object value = context.evaluateExpression(task.getDueDateCustom(), "due date");
            if (value instanceof TWDateSCR)
                return new Timestamp(((TWDateSCR) value).getDate().getTime());
            return value == null ? null : new Timestamp(context.convertToCalendar(value, "due date").getTimeInMillis());
        }
        if (task.getDueDateTime() == null || task.getDueDateTime().trim().length() == 0)
            return null;
        int amount = context.convertToInt(context.evaluateExpression(task.getDueDateTime(), "due date"), "due date");
        String units = BPDTaskActivity.DUE_DATE_INCR_TYPE_DAYS.equals(task.getDueDateTimeResolution()) ? "2"
            : BPDTaskActivity.DUE_DATE_INCR_TYPE_HOURS.equals(task.getDueDateTimeResolution()) ? "3" : "4";
        CalendarSpecification calendar = getCalendarSpecification(context, activity);
        try
        {
            Calendar due = MultiCalendarUtils.doCalculate(calendar.getTimeSchedule(), calendar.getHolidaySchedule(), calendar.getTimeZone(),
                new GregorianCalendar(TimeZone.getTimeZone(calendar.getTimeZone())), units, amount, task.getDueDateTimeTOD());
            return new Timestamp(due.getTimeInMillis());
        }
        catch (ParseException e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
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
        return !loopStep;
    }

    /**
     * The task the activity waits for is closed. A cancelled pass tells its loop's net state that
     * the loop is cancelled (only a cancelled loop cancels its passes), so its token goes no further.
     */
    public void cancelWork(BPDFlowComponentWorkerContext workerContext, BPDFlowComponentModel componentModel) throws AlraNoException
    {
        if (waitingForTask && createdTaskIds != null)
        {
            for (String taskId : createdTaskIds)
            {
                Task task = TaskUtil.getTask(ID.get(POType.Task, new BigDecimal(taskId)));
                if (!TaskCore.STATUS_CLOSED.equals(task.getStatus()))
                {
                    TaskCore.changeTaskStatus(TaskCore.STATUS_CLOSED, task, null);
                    TaskUtil.saveTask(task);
                }
            }
        }
        waitingForTask = false;
        if (loopStep && workerContext.getBPDExecutionTreeNode().getParent().getNetState() instanceof MIActivityNetState)
            ((MIActivityNetState) workerContext.getBPDExecutionTreeNode().getParent().getNetState()).setCancelled(true);
    }

    public boolean canExecuteAttachedEvents(BPDFlowComponentWorkerContext workerContext, BPDFlowComponentModel componentModel)
    {
        return !loopStep;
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

    /** Whether the activity runs as one pass of a loop, not as the loop. */
    public boolean shouldIgnoreMIData()
    {
        return ignoreMIData;
    }

    public void setIgnoreMIData(boolean ignoreMIData)
    {
        this.ignoreMIData = ignoreMIData;
    }

    public void setLoopStep(boolean loopStep)
    {
        this.loopStep = loopStep;
    }

    /** Marks the last of the passes a loop started together. */
    public void setLastLoopStep(boolean lastLoopStep)
    {
        this.lastLoopStep = lastLoopStep;
    }
}
