package com.alvilin.bpd.runtime.engine;

import java.util.LinkedList;

/**
 * Visits the nodes of an execution tree level by level, starting from the node given.
 */
public abstract class BPDExecutionTreeNodeBreadthFirstTraversal
{
    protected abstract void visitNode(BPDExecutionTreeNode node);

    public void traverse(BPDExecutionTreeNode start)
    {
        LinkedList<BPDExecutionTreeNode> queue = new LinkedList<BPDExecutionTreeNode>();
        queue.add(start);
        while (!queue.isEmpty())
        {
            BPDExecutionTreeNode node = queue.removeFirst();
            visitNode(node);
            queue.addAll(node.getChildren());
        }
    }
}
