package com.alvilin.bpd.runtime.engine;

import com.alvilin.core.AlraNoException;

import java.io.Serializable;

/**
 * What a tree node's work came to; the engine applies it to the tree.
 */
public interface WorkResult extends Serializable
{
    /** Whether the node's job is over with this result. */
    boolean isJobCompleted();

    void execute(BPDExecutionContext executionContext, BPDExecutionTreeNode treeNode) throws AlraNoException;
}
