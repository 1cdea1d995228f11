package com.alvilin.bpd.runtime.engine;

import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.bpd.component.flowcomponent.activity.worker.SubBPDExecutionTreeNode;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.message.WaitingEvent;
import com.alvilin.bpd.runtime.engine.notification.BPDNotification;
import com.alvilin.bpd.runtime.engine.notification.BPDNotificationFilter;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.metric.MetricRuntime;
import com.alvilin.server.ejb.bpd.BPDInstanceDescriptorNode;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The whole state of one process instance, saved with it between runs: its id and the snapshot
 * and diagram it runs, the execution tree with its tokens and variables, the notifications its
 * waiting nodes expect, its status (1 running, 2 completed, 3 failed, 4 terminated, 5 did not
 * start, 6 suspended), name and dates.
 */
@Persisted
public class BPDExecutionContext implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final BPDInstanceId instanceId;
    private VersioningContext rootVersioningContext;
    private final Reference<POType.BPD> rootDiagramId;
    private final BPDExecutionTree executionTree;
    private final List<TreeNodeToNotificationFilterMapping> notificationMappings = new ArrayList<TreeNodeToNotificationFilterMapping>();
    private final Map<String, BigDecimal> subDiagramIds = new HashMap<String, BigDecimal>();
    private int executionStatus = 1;
    private int lastTokenId;
    private int lastTreeNodeId;
    private int trackingSequenceId;
    private String instanceName;
    private Timestamp dueDate;
    private final Timestamp createDateTime;
    private final BigDecimal startingUserId;
    private Timestamp epvAssignDate;
    private boolean trackingEnabled;
    private List selectedConditionalActivities;
    private Map<String, com.alvilin.data.criticalpath.DueDateData> activityDueDateData;
    /** The SOAP header of the web service request that started the instance (an axiom OMElement); not saved. */
    private transient Object soapHeader;
    private BPDReplyHandler replyHandler;

    /** Read from the snapshot when first asked for in a run; not saved with the instance. */
    private transient Map<DependencyPath, MetricRuntime.SortedMetrics> sortedMetrics;
    private transient MetricRuntime.SLAMetricMapping slaMetricMapping;
    /** The durable message events that began to wait in this run, and the messages consumed in it. */
    private transient Set<WaitingEvent> messageRechecks;
    private transient Set<Long> messagesConsumedThisRun;

    /**
     * A new instance of the diagram rootDiagramId: its root node, and a token on the start event
     * startObjectId whose lane belongs to startLaneOwner.
     */
    public BPDExecutionContext(BPDInstanceId instanceId, VersioningContext rootVersioningContext,
                               Reference<POType.BPD> rootDiagramId, BpmnObjectId startObjectId,
                               BigDecimal startLaneOwner) throws AlraNoException
    {
        this.instanceId = instanceId;
        this.rootVersioningContext = rootVersioningContext;
        this.rootDiagramId = rootDiagramId;
        this.createDateTime = new Timestamp(System.currentTimeMillis());
        this.startingUserId = startLaneOwner;
        this.executionTree = new BPDExecutionTree(rootDiagramId, this);

        RootBPDExecutionTreeNode root = executionTree.getRoot();
        BPDBusinessProcessDiagram diagram = root.getDiagram();
        this.trackingEnabled = Boolean.TRUE.equals(diagram.getIsTrackingEnabled());
        this.instanceName = diagram.getName();
        root.assignDefaultValues();
        BPDFlowObject start = (BPDFlowObject) diagram.findFlowObjectById(startObjectId);
        if (start == null)
            throw new AlraNoException("No flow object " + startObjectId + " in " + diagram.getName());
        if (start.getLane() != null)
            root.findNetState().setLaneOwner(start.getLane().getBpmnId(), startLaneOwner);
        BPDToken token = root.findNetState().createToken(start.getBpmnId());
        new FlowObjectExecutionTreeNode(root, start.getBpmnId(), token);
    }

    /**
     * Puts a new token on an ad hoc starting point (an injection event of the diagram) of the tree
     * node contextNodeId (null: the root), to run when the engine resumes.
     */
    public void injectToken(Integer contextNodeId, BpmnObjectId eventId) throws AlraNoException
    {
        BPDExecutionTreeNode node = contextNodeId == null ? executionTree.getRoot() : executionTree.findNodeById(contextNodeId.intValue());
        if (node == null)
            throw new AlraNoException("No execution tree node " + contextNodeId + " in instance " + instanceId);
        for (BPDFlowObject event : node.getDiagram().findInjectionEvents())
        {
            if (event.getBpmnId().equals(eventId))
            {
                new FlowObjectExecutionTreeNode(node, event.getBpmnId(), node.findNetState().createToken(event.getBpmnId()));
                return;
            }
        }
        throw new AlraNoException("No ad hoc starting point " + eventId + " in " + node.getDiagram().getName());
    }

    public BPDInstanceId getInstanceId() { return instanceId; }

    public VersioningContext getRootVersioningContext() { return rootVersioningContext; }

    /** The instance runs on in another snapshot (a migration); its nodes read their diagrams from there. */
    public void setRootVersioningContext(VersioningContext rootVersioningContext) { this.rootVersioningContext = rootVersioningContext; }

    public Reference<POType.BPD> getRootDiagramId() { return rootDiagramId; }

    public BPDExecutionTree getExecutionTree() { return executionTree; }

    public int getExecutionStatus() { return executionStatus; }

    public void setExecutionStatus(int executionStatus) { this.executionStatus = executionStatus; }

    public String getInstanceName() { return instanceName; }

    public void setInstanceName(String instanceName) { this.instanceName = instanceName; }

    public Timestamp getDueDate() { return dueDate; }

    public void setDueDate(Timestamp dueDate) { this.dueDate = dueDate; }

    public Timestamp getCreateDateTime() { return createDateTime; }

    /** The user who started the instance. */
    public BigDecimal getStartingUserId() { return startingUserId; }

    public boolean isTrackingEnabled() { return trackingEnabled; }

    public boolean isMonitorEventEmissionEnabled() { return false; }

    public List getSelectedConditionalActivities() { return selectedConditionalActivities; }

    public void setSelectedConditionalActivities(List selectedConditionalActivities)
    {
        this.selectedConditionalActivities = selectedConditionalActivities;
    }

    public Set<WaitingEvent> getMessageRechecks()
    {
        if (messageRechecks == null)
            messageRechecks = new HashSet<WaitingEvent>();
        return messageRechecks;
    }

    public Set<Long> getMessagesConsumedThisRun()
    {
        if (messagesConsumedThisRun == null)
            messagesConsumedThisRun = new HashSet<Long>();
        return messagesConsumedThisRun;
    }

    /** The due date given to an activity (its guid, as the critical path keys it); null when none was. */
    public com.alvilin.data.criticalpath.DueDateData getActivityDueDateData(String activityId)
    {
        return activityDueDateData == null ? null : activityDueDateData.get(activityId);
    }

    public void setActivityDueDateData(String activityId, com.alvilin.data.criticalpath.DueDateData data)
    {
        if (activityDueDateData == null)
        {
            activityDueDateData = new HashMap<String, com.alvilin.data.criticalpath.DueDateData>();
        }
        activityDueDateData.put(activityId, data);
    }

    public Timestamp getCurrentTimestamp() { return new Timestamp(System.currentTimeMillis()); }

    /** The date environment variables are read as of in this run. */
    public Timestamp getEpvAssignDate() { return epvAssignDate; }

    public void setEpvAssignDateToNow() { epvAssignDate = new Timestamp(System.currentTimeMillis()); }

    public int getCurrentTrackingSequenceId() { return trackingSequenceId; }

    public int getNextTrackingSequenceId() { return ++trackingSequenceId; }

    public synchronized int generateTokenId() { return ++lastTokenId; }

    public synchronized int generateExecutionTreeNodeId() { return ++lastTreeNodeId; }

    /** The metrics of the snapshot that path leads to from the root, in roll-up order. */
    public MetricRuntime.SortedMetrics getSortedMetrics(DependencyPath path) throws AlraNoException
    {
        if (sortedMetrics == null)
            sortedMetrics = new HashMap<DependencyPath, MetricRuntime.SortedMetrics>();
        MetricRuntime.SortedMetrics metrics = sortedMetrics.get(path);
        if (metrics == null)
            sortedMetrics.put(path, metrics = MetricRuntime.loadSortedMetrics(Reference.resolve(rootVersioningContext, path)));
        return metrics;
    }

    /** The SLAs of each metric in the root's snapshot and its dependencies. */
    public MetricRuntime.SLAMetricMapping getSLAMetricMapping() throws AlraNoException
    {
        if (slaMetricMapping == null)
            slaMetricMapping = MetricRuntime.loadSLAMetricMapping(rootVersioningContext);
        return slaMetricMapping;
    }

    /** The number of the sub-diagram run by activity activityId of sub-diagram parentSubDiagramId. */
    public BigDecimal getSubDiagramId(BigDecimal parentSubDiagramId, BpmnObjectId activityId)
    {
        String key = parentSubDiagramId + "/" + activityId.getObjectId();
        BigDecimal id = subDiagramIds.get(key);
        if (id == null)
            subDiagramIds.put(key, id = BigDecimal.valueOf(subDiagramIds.size() + 2));
        return id;
    }

    /** treeNode now waits for a notification that filter matches. */
    public void registerNotificationFilter(BPDExecutionTreeNode treeNode, BPDNotificationFilter filter)
    {
        notificationMappings.add(new TreeNodeToNotificationFilterMapping(treeNode, filter));
    }

    /** The waiting node the notification is for, which stops waiting; null when none is. */
    public BPDExecutionTreeNode findAndRemoveTreeNodeForNotification(BPDNotification notification)
    {
        for (Iterator<TreeNodeToNotificationFilterMapping> it = notificationMappings.iterator(); it.hasNext();)
        {
            TreeNodeToNotificationFilterMapping mapping = it.next();
            if (mapping.getFilter().match(notification))
            {
                it.remove();
                return mapping.getTreeNode();
            }
        }
        return null;
    }

    public boolean hasNotificationsForNode(BPDExecutionTreeNode treeNode)
    {
        for (TreeNodeToNotificationFilterMapping mapping : notificationMappings)
            if (mapping.getTreeNode() == treeNode)
                return true;
        return false;
    }

    public void removeNotificationsForNode(BPDExecutionTreeNode treeNode)
    {
        for (Iterator<TreeNodeToNotificationFilterMapping> it = notificationMappings.iterator(); it.hasNext();)
            if (it.next().getTreeNode() == treeNode)
                it.remove();
    }

    public void setSOAPHeader(Object soapHeader) { this.soapHeader = soapHeader; }

    public void setReplyHandler(BPDReplyHandler replyHandler) { this.replyHandler = replyHandler; }

    /** The instance as a client sees it: id, status, and the diagrams it runs with their tokens. */
    public com.alvilin.server.ejb.bpd.BPDInstanceDescriptor describe()
    {
        com.alvilin.server.ejb.bpd.BPDInstanceDescriptor result = new com.alvilin.server.ejb.bpd.BPDInstanceDescriptor(instanceId, executionStatus, rootVersioningContext);
        describeDiagram(result.getRoot().addChild(BPDInstanceDescriptorNode.EXECUTION_TREE, null, null), executionTree.getRoot());
        return result;
    }

    private static void describeDiagram(BPDInstanceDescriptorNode parent, BPDExecutionTreeNode diagramNode)
    {
        BPDInstanceDescriptorNode diagram = parent.addChild(BPDInstanceDescriptorNode.BPD, diagramNode.getDiagramId(), null);
        describeTokens(diagram, diagram.addChild(BPDInstanceDescriptorNode.TOKENS, null, null), diagramNode);
    }

    /** The tokens of a diagram's nodes; a linked process's node starts a diagram of its own. */
    private static void describeTokens(BPDInstanceDescriptorNode diagram, BPDInstanceDescriptorNode tokens, BPDExecutionTreeNode node)
    {
        for (BPDExecutionTreeNode child : node.getChildren())
        {
            if (child.getToken() != null)
                tokens.addChild(BPDInstanceDescriptorNode.TOKEN, null, new BPDTokenSnapshot(child.getToken())).setTreeNodeId(child.getId());
            if (child instanceof SubBPDExecutionTreeNode)
                describeDiagram(diagram, child);
            else
                describeTokens(diagram, tokens, child);
        }
    }

    /** Stops the instance: every node is cancelled and it ends as terminated. */
    public void terminate() throws AlraNoException
    {
        executionTree.getRoot().terminateJob(false);
    }

    /** Lets go of what the run held; the state itself stays. */
    public void dispose()
    {
    }

    public String toString()
    {
        return "BPDExecutionContext(" + instanceId + ", status " + executionStatus + ")";
    }
}
