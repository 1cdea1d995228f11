package com.alvilin.bpd.runtime.engine.workresult;

/**
 * What the root node answers: the instance's own thread has nothing to do; whether the instance is
 * over is read from its tree.
 */
public class BPDThreadCompletedWorkResult extends NoOperationWorkResult
{
    private static final long serialVersionUID = 1L;
}
