package com.alvilin.bpd.runtime.engine.st;

import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNode;

/**
 * The variables of one diagram level of an instance (its tw.local), held by the tree node that
 * owns the level.
 */
public class LocalBPDSymbolTable extends AbstractBPDSymbolTable
{
    private static final long serialVersionUID = 1L;

    private final BPDExecutionTreeNode executionTreeNode;

    public LocalBPDSymbolTable(BPDExecutionTreeNode executionTreeNode)
    {
        this.executionTreeNode = executionTreeNode;
    }

    public BPDExecutionTreeNode getExecutionTreeNode()
    {
        return executionTreeNode;
    }
}
