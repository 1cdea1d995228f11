/*
 * Keeps one diagram level's tokens in a list and moves them in two steps.
 * continueWithTheNextFlowObjects takes a finished flow object's token away and puts new tokens on
 * the outgoing flows it chooses. tryToEnableFlowObjects then moves tokens sitting on flows onto
 * the flow objects those flows lead to, merging tokens at parallel joins. Both steps look token
 * locations up in the tree node's diagram. Lane owners, the last lane owner and per-flow-object
 * run counts are kept alongside, keyed by object id strings.
 */
package com.alvilin.bpd.runtime.engine;

import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.bpd.component.connection.common.worker.BPDConnectionWorker;
import com.alvilin.bpd.component.connection.common.worker.BPDConnectionWorkerContext;
import com.alvilin.bpd.component.connection.sequenceflow.model.BPDSequenceFlow;
import com.alvilin.bpd.component.connection.sequenceflow.worker.SequenceFlowWorker;
import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGateway;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDFlow;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.component.trackingpoint.worker.TrackedValuesRecord;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * The marking of one diagram level (the root, a sub-process): tokens sit on flow objects while
 * those run and on sequence flows between them. A finished flow object sends its token on along
 * the outgoing flows its worker enables (an exclusive gateway the first, an inclusive one every
 * enabled flow, falling back to the default flow); a token reaching a flow object enables it,
 * except that a parallel gateway waits for a token on each incoming flow.
 */
@Persisted
public class BPDNetState implements NetState
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(BPDNetState.class);

    private final BPDExecutionTreeNode treeNode;
    /**
     * Tokens keep the order they were added in, so targets are enabled in the order their first
     * waiting token arrived; removal goes by BPDToken.equals (instance and number), not by
     * location.
     */
    private final List<BPDToken> tokens = new ArrayList<BPDToken>();
    /**
     * A null owner is stored too, which clears the lane without changing lastUser.
     */
    private final Map<String, BigDecimal> laneOwners = new HashMap<String, BigDecimal>();
    /**
     * A flow object with no entry has run zero times.
     */
    private final Map<String, Integer> executionCounts = new HashMap<String, Integer>();
    private BigDecimal lastUser;

    public BPDNetState(BPDExecutionTreeNode treeNode)
    {
        this.treeNode = treeNode;
    }

    private BPDBusinessProcessDiagram getDiagram() throws AlraNoException
    {
        return treeNode.getDiagram();
    }

    public BPDToken createToken(BpmnObjectId locationId)
    {
        BPDExecutionContext context = treeNode.findBPDExecutionContext();
        // The instance id and number come from the execution context found through the tree node;
        // token equality depends on exactly these two values.
        BPDToken token = new BPDToken(context.getInstanceId(), context.generateTokenId(), locationId);
        tokens.add(token);
        return token;
    }

    public void flowObjectInstanceCompleted(BPDToken token, boolean produceNewTokens) throws AlraNoException
    {
        // Without produceNewTokens the token simply leaves the net and nothing moves on.
        if (produceNewTokens)
            continueWithTheNextFlowObjects(token);
        else
            tokens.remove(token);
    }

    public void continueWithTheNextFlowObjects(BPDToken token) throws AlraNoException
    {
        BPDFlowObject flowObject = (BPDFlowObject) getDiagram().findFlowObjectById(token.getLocationId());
        // The token is removed before the outgoing flows are read, so a flow object without
        // outgoing flows just consumes it, as an end does.
        tokens.remove(token);
        List outgoing = flowObject.getOutgoingFlows();
        if (outgoing == null || outgoing.isEmpty())
            return;

        // A flow object that is not a gateway splits like an inclusive gateway: every enabled flow
        // is taken.
        int splitType = flowObject.getComponent() instanceof BPDGateway
            ? ((BPDGateway) flowObject.getComponent()).getSplitType() : BPDGateway.SPLIT_TYPE_INCLUSIVE;
        List<BPDFlow> taken = new ArrayList<BPDFlow>();
        BPDFlow defaultFlow = null;
        BPDConnectionWorkerContext context = createConnectionWorkerContext();
        for (Iterator it = outgoing.iterator(); it.hasNext();)
        {
            BPDFlow flow = (BPDFlow) it.next();
            // A default flow is set aside and never tested; if several are marked default, the
            // last one in the list is kept.
            if (flow.getConnection() instanceof BPDSequenceFlow && ((BPDSequenceFlow) flow.getConnection()).getIsDefault())
            {
                defaultFlow = flow;
                continue;
            }
            // A parallel split takes every non-default flow without asking the worker, while an
            // exclusive split stops at the first enabled flow. For example, with flows A
            // (disabled), B and C (both enabled), exclusive takes only B and inclusive takes B and
            // C.
            if (splitType == BPDGateway.SPLIT_TYPE_PARALLEL || getWorker(flow).isEnabled(context, flow.getConnection()))
            {
                taken.add(flow);
                if (splitType == BPDGateway.SPLIT_TYPE_EXCLUSIVE)
                    break;
            }
        }
        // The default flow is used only when no other flow was taken.
        if (taken.isEmpty() && defaultFlow != null)
            taken.add(defaultFlow);
        // A parallel split never gets here, because each of its flows is either taken or is the
        // default; only exclusive and inclusive splits can fail this way.
        if (taken.isEmpty())
            throw new AlraNoException("No outgoing flow of '" + flowObject.getName() + "' is enabled");

        for (BPDFlow flow : taken)
        {
            if (logger.isDebugEnabled())
                logger.debug("token of " + flowObject.getName() + " takes flow " + flow.getBpmnId().getObjectId());
            // The new token sits on the flow itself, and the flow's worker runs after the token
            // exists, sharing one context across all taken flows.
            createToken(flow.getBpmnId());
            getWorker(flow).doWork(context, flow.getConnection());
        }
    }

    public Map tryToEnableFlowObjects() throws AlraNoException
    {
        Map<String, List<BPDToken>> waitingByTarget = new LinkedHashMap<String, List<BPDToken>>();
        Map<String, BPDFlowObject> targets = new HashMap<String, BPDFlowObject>();
        for (BPDToken token : tokens)
        {
            Object location = getDiagram().findFlowObjectOrFlowWithId(token.getLocationId());
            // Tokens sitting on flow objects belong to running objects and stay where they are.
            if (!(location instanceof BPDFlow))
                continue;
            BPDFlowObject target = ((BPDFlow) location).getTarget();
            String targetId = target.getBpmnId().getObjectId();
            // Keying by id string makes a target reached over several flows a single entry.
            targets.put(targetId, target);
            List<BPDToken> waiting = waitingByTarget.get(targetId);
            if (waiting == null)
                waitingByTarget.put(targetId, waiting = new ArrayList<BPDToken>());
            waiting.add(token);
        }
        // Returns null rather than an empty map when no token sits on a flow.
        if (waitingByTarget.isEmpty())
            return null;

        Map<BpmnObjectId, List<BPDToken>> enabled = new LinkedHashMap<BpmnObjectId, List<BPDToken>>();
        for (Map.Entry<String, List<BPDToken>> entry : waitingByTarget.entrySet())
        {
            BPDFlowObject target = targets.get(entry.getKey());
            List<BPDToken> started = new ArrayList<BPDToken>();
            // A parallel gateway with a single incoming flow is not a join, so each token arriving
            // there enables it on its own.
            if (target.getComponent() instanceof BPDGateway
                && ((BPDGateway) target.getComponent()).getSplitType() == BPDGateway.SPLIT_TYPE_PARALLEL
                && target.getIncomingFlows().size() > 1)
            {
                // a joining parallel gateway fires once each incoming flow holds a token
                List<BPDToken> joined = new ArrayList<BPDToken>();
                for (Iterator it = target.getIncomingFlows().iterator(); it.hasNext();)
                {
                    String flowId = ((BPDFlow) it.next()).getBpmnId().getObjectId();
                    // At most one token per incoming flow counts; extra tokens on the same flow
                    // wait for a later round.
                    for (BPDToken token : entry.getValue())
                    {
                        if (token.getLocationId().getObjectId().equals(flowId))
                        {
                            joined.add(token);
                            break;
                        }
                    }
                }
                // Example: with three incoming flows and tokens on only two, joined has 2 entries,
                // fewer than 3, so the tokens stay on their flows.
                if (joined.size() < target.getIncomingFlows().size())
                    continue;
                // The token from the first incoming flow moves into the gateway, and the others
                // are removed from the net.
                for (int i = 1; i < joined.size(); i++)
                    tokens.remove(joined.get(i));
                started.add(joined.get(0));
            }
            else
            {
                // Every waiting token enables the target separately; two tokens arriving at a task
                // both go into it.
                started.addAll(entry.getValue());
            }
            for (BPDToken token : started)
                token.setLocationId(target.getBpmnId());
            enabled.put(target.getBpmnId(), started);
        }
        // The result can still be empty when every target is a join that is still waiting.
        return enabled.isEmpty() ? null : enabled;
    }

    private BPDConnectionWorker getWorker(BPDFlow flow)
    {
        return new SequenceFlowWorker();
    }

    private BPDConnectionWorkerContext createConnectionWorkerContext()
    {
        // The worker sees the tree node, and expressions are evaluated in that node's scope.
        return new BPDConnectionWorkerContext()
        {
            public BPDExecutionTreeNode getBPDExecutionTreeNode()
            {
                return treeNode;
            }

            public Object evaluateExpression(String expression, String errorMessageLocation) throws AlraNoException
            {
                return treeNode.evaluateExpression(expression, errorMessageLocation);
            }

            public TrackedValuesRecord createTrackedValuesRecord() throws AlraNoException
            {
                return new TrackedValuesRecord(treeNode.findBPDExecutionContext(), null);
            }
        };
    }

    public BigDecimal getLaneOwner(BpmnObjectId laneId)
    {
        return laneOwners.get(laneId.getObjectId());
    }

    public void setLaneOwner(BpmnObjectId laneId, BigDecimal userId)
    {
        laneOwners.put(laneId.getObjectId(), userId);
        // lastUser keeps the most recent non-null owner.
        if (userId != null)
            lastUser = userId;
    }

    public int getExecutionCount(BpmnObjectId flowObjectId)
    {
        Integer count = executionCounts.get(flowObjectId.getObjectId());
        return count == null ? 0 : count.intValue();
    }

    public void incrementExecutionCount(BpmnObjectId flowObjectId)
    {
        // The first increment stores 1, since a missing count reads as 0.
        executionCounts.put(flowObjectId.getObjectId(), Integer.valueOf(getExecutionCount(flowObjectId) + 1));
    }

    public BigDecimal getLastUser()
    {
        return lastUser;
    }

    public List getTokens()
    {
        // Returns the live list, so a caller's changes alter the net itself.
        return tokens;
    }

    public boolean hasTokens()
    {
        return !tokens.isEmpty();
    }

    boolean isEmpty()
    {
        return tokens.isEmpty();
    }

    public void removeTokens()
    {
        tokens.clear();
    }

    public Element toXML()
    {
        // Writes only each token's location object id (as text) and number (as the id attribute);
        // the instance id, lane owners and counts are left out.
        Element result = new Element("net-state");
        for (BPDToken token : tokens)
        {
            Element t = XMLUtilities.createElementWithText("token", token.getLocationId().getObjectId());
            t.setAttribute("id", String.valueOf(token.getTokenId()));
            result.addContent(t);
        }
        return result;
    }
}
