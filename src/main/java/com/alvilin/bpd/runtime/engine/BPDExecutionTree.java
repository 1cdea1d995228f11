/*
 * Holds a process instance's execution tree under a single root node and answers questions about
 * the whole tree: whether the instance is complete, which leaf can run next, and which node has a
 * given id or token. It also drives token flow by asking each level's net state to enable flow
 * objects. Every search walks the live child lists depth-first from the root, parents before
 * children.
 */
package com.alvilin.bpd.runtime.engine;

import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The execution tree of a process instance, held by its execution context.
 */
@Persisted
public class BPDExecutionTree implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Final and created only in the constructor, so every node of the tree hangs below this one
     * object.
     */
    private final RootBPDExecutionTreeNode root;

    BPDExecutionTree(Reference<POType.BPD> rootDiagramRef, BPDExecutionContext context) throws AlraNoException
    {
        // The root keeps the context, and any node reaches it by climbing to the root
        // (findBPDExecutionContext), so the tree needs no other link to its context.
        root = new RootBPDExecutionTreeNode(rootDiagramRef, context);
    }

    public RootBPDExecutionTreeNode getRoot()
    {
        return root;
    }

    public BPDExecutionTreeNode findLeafThatCanContinueWithoutWorkerData()
    {
        // Searches depth-first, and the first child subtree that yields a leaf wins; returns null
        // when no leaf can run without worker data.
        return root.findLeafThatCanContinueWithoutWorkerData();
    }

    /** Done when the root has no running node left and no token is left in its net state. */
    public boolean isCompleted()
    {
        // Both tests are needed: no running children but tokens still waiting in the root's net
        // state means work remains to be enabled. The root's net state must be a BPDNetState or
        // the cast throws.
        return root.getChildren().isEmpty() && ((BPDNetState) root.getNetState()).isEmpty();
    }

    /**
     * Asks every net state in the tree to enable the flow objects its waiting tokens now reach, and
     * starts a node for each.
     *
     * @return whether any flow object was enabled
     */
    public boolean enableTransitionsInAllNetStates() throws AlraNoException
    {
        // Levels are gathered into a separate list first because each new
        // FlowObjectExecutionTreeNode adds itself to a live child list. Walking the tree while
        // creating nodes would change lists that are being iterated, and nodes created in this
        // pass are not visited again in this pass.
        List<BPDExecutionTreeNode> levels = new ArrayList<BPDExecutionTreeNode>();
        collectLevels(root, levels);
        boolean enabled = false;
        for (BPDExecutionTreeNode level : levels)
        {
            Map<BpmnObjectId, List<BPDToken>> toStart = level.getNetState().tryToEnableFlowObjects();
            // A null map means this level has nothing to enable; the loop moves on to the next
            // level.
            if (toStart == null)
                continue;
            for (Map.Entry<BpmnObjectId, List<BPDToken>> entry : toStart.entrySet())
            {
                for (BPDToken token : entry.getValue())
                {
                    // The constructor attaches the node under level itself, so the object is not
                    // kept here. One node is made per token, e.g. {A: [t1, t2]} adds two nodes for
                    // A and makes the method return true.
                    new FlowObjectExecutionTreeNode(level, entry.getKey(), token);
                    enabled = true;
                }
            }
        }
        return enabled;
    }

    private void collectLevels(BPDExecutionTreeNode node, List<BPDExecutionTreeNode> levels)
    {
        // Only nodes that own a net state count as levels; the pre-order walk puts parents before
        // their children.
        if (node.getNetState() != null)
            levels.add(node);
        for (BPDExecutionTreeNode child : node.getChildren())
            collectLevels(child, levels);
    }

    public BPDExecutionTreeNode findNodeById(int id)
    {
        return findNodeById(root, id);
    }

    private BPDExecutionTreeNode findNodeById(BPDExecutionTreeNode node, int id)
    {
        // Pre-order depth-first search that returns the first node with this id, or null when none
        // matches.
        if (node.getId() == id)
            return node;
        for (BPDExecutionTreeNode child : node.getChildren())
        {
            BPDExecutionTreeNode found = findNodeById(child, id);
            if (found != null)
                return found;
        }
        return null;
    }

    public BPDExecutionTreeNode findNodeHavingToken(BPDToken token)
    {
        return findNodeHavingToken(root, token);
    }

    private BPDExecutionTreeNode findNodeHavingToken(BPDExecutionTreeNode node, BPDToken token)
    {
        // The given token must not be null, since equals is called on it; nodes with no token
        // never match. Returns the first match in pre-order, or null.
        if (token.equals(node.getToken()))
            return node;
        for (BPDExecutionTreeNode child : node.getChildren())
        {
            BPDExecutionTreeNode found = findNodeHavingToken(child, token);
            if (found != null)
                return found;
        }
        return null;
    }
}
