package com.alvilin.bpd.runtime.engine;

import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.bpd.component.flowcomponent.common.worker.BPDFlowComponentWorkerData;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDLocalVariableImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.runtime.engine.st.LocalBPDSymbolTable;
import com.alvilin.bpd.runtime.engine.util.BPDEngineUtils;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.RuntimeError;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * A node of a process instance's execution tree: the root stands for the instance, the nodes below
 * it for the flow objects that are running (and, under those, their attached events and
 * sub-processes). A node that owns a net state (the root, a sub-process) is a level of its own:
 * the tokens of its diagram move in that net state, and its local symbol table holds the
 * variables its scripts see.
 */
@Persisted
public abstract class BPDExecutionTreeNode implements Serializable
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(BPDExecutionTreeNode.class);

    private final int id;
    private BPDExecutionTreeNode parent;
    private final List<BPDExecutionTreeNode> children = new ArrayList<BPDExecutionTreeNode>();
    private final BpmnObjectId flowObjectId;
    private final BPDToken token;
    private NetState netState;
    private LocalBPDSymbolTable localSymbolTable;
    private BigDecimal subDiagramId;
    /** Which pass of its activity's loop the node runs, from 0; scripts read it as the step's counter. */
    private int counter;

    /** Looked up again from the diagram after the node is read back. */
    protected transient BPDFlowObject flowObject;
    private transient BPDBusinessProcessDiagram diagram;
    /** The values of the message a condition of this node is evaluated on (tw.message), for this run. */
    private transient Map messageValues;

    /**
     * A node under parent, numbered by the instance's execution context, for the flow object
     * flowObjectId holding token.
     */
    protected BPDExecutionTreeNode(BPDExecutionTreeNode parent, BpmnObjectId flowObjectId, BPDToken token)
        throws AlraNoException
    {
        this(parent, flowObjectId, token, parent.findBPDExecutionContext().generateExecutionTreeNodeId());
    }

    protected BPDExecutionTreeNode(BPDExecutionTreeNode parent, BpmnObjectId flowObjectId, BPDToken token, int id)
        throws AlraNoException
    {
        this.id = id;
        this.parent = parent;
        this.flowObjectId = flowObjectId;
        this.token = token;
        if (parent != null)
            parent.children.add(this);
    }

    public abstract boolean canContinueWithoutWorkerData();

    public abstract WorkResult doWork(BPDFlowComponentWorkerData workerData) throws AlraNoException;

    protected abstract void doCancelJobWithoutChildren() throws AlraNoException;

    public abstract String getNodeName() throws AlraNoException;

    protected abstract BigDecimal calculateSubDiagramId();

    public int getId()
    {
        return id;
    }

    public BPDExecutionTreeNode getParent()
    {
        return parent;
    }

    /** The live list of this node's children. */
    public List<BPDExecutionTreeNode> getChildren()
    {
        return children;
    }

    public int getCounter()
    {
        return counter;
    }

    public void setCounter(int counter)
    {
        this.counter = counter;
    }

    public BpmnObjectId getFlowObjectId()
    {
        return flowObjectId;
    }

    public BPDToken getToken()
    {
        return token;
    }

    /** Whether the node still hangs in the tree. */
    public boolean isAttached()
    {
        return parent != null;
    }

    public BPDFlowObject getFlowObject() throws AlraNoException
    {
        if (flowObject == null && flowObjectId != null)
        {
            BPDBusinessProcessDiagram d = getParent() == null ? getDiagram() : getParent().getDiagram();
            flowObject = (BPDFlowObject) d.findFlowObjectById(flowObjectId);
            if (flowObject == null)
                throw new AlraNoException("Cannot find flow object with id " + flowObjectId + " in diagram " + d.getName());
        }
        return flowObject;
    }

    public BPDFlowObject getFlowObjectQuietly()
    {
        try
        {
            return getFlowObject();
        }
        catch (Exception e)
        {
            logger.debug("getFlowObjectQuietly()", e);
            return null;
        }
    }

    public String getFlowObjectName()
    {
        BPDFlowObject fo = getFlowObjectQuietly();
        return fo == null ? null : fo.getName();
    }

    /** The reference, from the root's snapshot, of the diagram this node's flow objects belong to. */
    public Reference<POType.BPD> getDiagramRefFromRoot()
    {
        return parent.getDiagramRefFromRoot();
    }

    public BPDBusinessProcessDiagram getDiagram() throws AlraNoException
    {
        if (diagram == null)
            diagram = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(getRootVersioningContext(), getDiagramRefFromRoot());
        return diagram;
    }

    public BPDBusinessProcessDiagram getDiagramQuietly()
    {
        try
        {
            return getDiagram();
        }
        catch (Exception e)
        {
            logger.debug("getDiagramQuietly()", e);
            return null;
        }
    }

    public String getDiagramName() throws AlraNoException
    {
        return getDiagram().getName();
    }

    public ID<POType.BPD> getDiagramId()
    {
        return Reference.resolve(getRootVersioningContext(), getDiagramRefFromRoot()).getId();
    }

    public VersioningContext getRootVersioningContext()
    {
        return findBPDExecutionContext().getRootVersioningContext();
    }

    /** The versioning context the diagram of this node lives in. */
    public VersioningContext getVersioningContext()
    {
        return Reference.resolve(getRootVersioningContext(), getDependencyPathFromRoot());
    }

    public DependencyPath getDependencyPathFromRoot()
    {
        return getDiagramRefFromRoot().getDependencyPath();
    }

    public BigDecimal getSubDiagramId()
    {
        if (subDiagramId == null)
            subDiagramId = calculateSubDiagramId();
        return subDiagramId;
    }

    public com.alvilin.bpd.runtime.BPDInstanceId getBPDInstanceId()
    {
        return findBPDExecutionContext().getInstanceId();
    }

    public BPDExecutionContext findBPDExecutionContext()
    {
        return findRootNode().getBpdExecutionContext();
    }

    public RootBPDExecutionTreeNode findRootNode()
    {
        BPDExecutionTreeNode node = this;
        while (node.parent != null)
            node = node.parent;
        return (RootBPDExecutionTreeNode) node;
    }

    /** The net state of the nearest level at or above this node. */
    public NetState findNetState()
    {
        BPDExecutionTreeNode node = this;
        while (node.netState == null && node.parent != null)
            node = node.parent;
        return node.netState;
    }

    public NetState getNetState()
    {
        return netState;
    }

    public void setNetState(NetState netState)
    {
        this.netState = netState;
    }

    protected void createLocalSymbolTable() throws AlraNoException
    {
        localSymbolTable = new LocalBPDSymbolTable(this);
    }

    /** Sets the private variables of this level's diagram that have a default to its value (a script). */
    public void assignDefaultValues() throws AlraNoException
    {
        for (Object variable : getDiagram().getDefaultPool().getPrivateVariables())
        {
            BPDLocalVariableImpl local = (BPDLocalVariableImpl) variable;
            if (Boolean.TRUE.equals(local.getHasDefault()))
                localSymbolTable.set(local.getName(), evaluateExpression(local.getDefaultValue(), "Default value of " + local.getName()));
        }
    }

    /** The symbol table of the nearest level at or above this node. */
    public LocalBPDSymbolTable getLocalSymbolTable()
    {
        BPDExecutionTreeNode node = this;
        while (node.localSymbolTable == null && node.parent != null)
            node = node.parent;
        return node.localSymbolTable;
    }

    public Object evaluateExpression(String expression, String errorMessageLocation) throws AlraNoException
    {
        return BPDEngineUtils.evaluateExpression(this, expression, errorMessageLocation);
    }

    public void setMessageValues(Map messageValues)
    {
        this.messageValues = messageValues;
    }

    public Map getMessageValues()
    {
        return messageValues;
    }

    /** Assigns value to the variable the script expression target names (e.g. tw.local.x). */
    public void assign(String target, Object value, String errorMessageLocation) throws AlraNoException
    {
        BPDEngineUtils.assign(this, target, value, errorMessageLocation);
    }

    /** Where the node stands, for error reports: a line for each level from the root down. */
    public List<RuntimeError.TwTraceLine> getTwTrace()
    {
        List<RuntimeError.TwTraceLine> trace = new ArrayList<RuntimeError.TwTraceLine>();
        for (BPDExecutionTreeNode node = this; node != null; node = node.parent)
        {
            String name;
            try
            {
                name = node.getNodeName();
            }
            catch (Exception e)
            {
                name = String.valueOf(node.getFlowObjectId());
            }
            trace.add(0, new RuntimeError.TwTraceLine(node.getVersioningContext(), node.getDiagramId(), name));
        }
        return trace;
    }

    public BPDFlowObjectReference toFlowObjectReference()
    {
        return new BPDFlowObjectReference(findBPDExecutionContext().getInstanceId(), getSubDiagramId(),
            getFlowObjectId() == null ? null : getFlowObjectId().getObjectId(), getId(), getFlowObjectName());
    }

    /** Detaches the node from its parent without telling any net state. */
    public void removeChildNoNetStateUpdate(BPDExecutionTreeNode child)
    {
        if (children.remove(child))
            child.parent = null;
    }

    /**
     * The node's work is done: it leaves the tree, its notifications are dropped and its token
     * goes on in the net state above (onto the next flows when produceNewTokens is set).
     */
    public void completeJob(boolean produceNewTokens) throws AlraNoException
    {
        finishJob(produceNewTokens, false);
    }

    /** Cancels the children, then this node's own work, and takes it out of the tree. */
    public void cancelJob() throws AlraNoException
    {
        cancelChildren();
        doCancelJobWithoutChildren();
        finishJob(false, true);
    }

    protected void cancelChildren() throws AlraNoException
    {
        for (BPDExecutionTreeNode child : new ArrayList<BPDExecutionTreeNode>(children))
            child.cancelJob();
    }

    private void finishJob(boolean produceNewTokens, boolean jobCancelled) throws AlraNoException
    {
        BPDExecutionTreeNode oldParent = parent;
        findBPDExecutionContext().removeNotificationsForNode(this);
        if (oldParent != null)
        {
            updateNetStateForCompletedInstance(produceNewTokens, jobCancelled);
            oldParent.removeChildNoNetStateUpdate(this);
        }
    }

    /** Hands the node's token back to the net state of the level it runs in. */
    protected void updateNetStateForCompletedInstance(boolean produceNewTokens, boolean jobCancelled)
        throws AlraNoException
    {
        if (token != null)
            parent.findNetState().flowObjectInstanceCompleted(token, produceNewTokens && !jobCancelled);
    }

    /** The leaf of the subtree rooted here that can run without worker data, or null. */
    BPDExecutionTreeNode findLeafThatCanContinueWithoutWorkerData()
    {
        for (BPDExecutionTreeNode child : new ArrayList<BPDExecutionTreeNode>(children))
        {
            BPDExecutionTreeNode found = child.findLeafThatCanContinueWithoutWorkerData();
            if (found != null)
                return found;
        }
        if (children.isEmpty() && !findBPDExecutionContext().hasNotificationsForNode(this) && canContinueWithoutWorkerData())
            return this;
        return null;
    }

    public Element toXML()
    {
        Element result = new Element("execution-tree-node");
        result.setAttribute("id", String.valueOf(id));
        result.setAttribute("class", getClass().getName());
        if (flowObjectId != null)
            result.setAttribute("flow-object-id", flowObjectId.getObjectId());
        if (token != null)
            result.setAttribute("token", String.valueOf(token.getTokenId()));
        if (netState != null)
            result.addContent(netState.toXML());
        if (localSymbolTable != null)
            result.addContent(localSymbolTable.toXML());
        for (BPDExecutionTreeNode child : children)
            result.addContent(child.toXML());
        return result;
    }

    public String toString()
    {
        return getClass().getSimpleName() + "(" + id + ", " + (flowObjectId == null ? null : flowObjectId.getObjectId()) + ", " + token + ")";
    }
}
