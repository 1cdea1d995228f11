/*
 * Bundles the execution context and the job that a worker runs for; ExecutionJob.doJob builds a
 * new one before each worker run.
 */
package com.alvilin.component.common.worker;

import com.alvilin.component.common.workflow.ExecutionContext;
import com.alvilin.component.common.workflow.ExecutionJob;
import com.alvilin.server.core.SymbolTable;

/**
 * What a worker runs in: the service's execution context and the job of its step.
 */
public class TWComponentWorkerContext
{
    private final ExecutionContext executionContext;
    private final ExecutionJob executionJob;

    public TWComponentWorkerContext(ExecutionContext executionContext, ExecutionJob executionJob)
    {
        this.executionContext = executionContext;
        this.executionJob = executionJob;
    }

    public ExecutionContext getExecutionContext()
    {
        return executionContext;
    }

    public ExecutionJob getExecutionJob()
    {
        return executionJob;
    }

    public SymbolTable getSymbolTable()
    {
        // A shortcut to the execution context's symbol table; it throws NullPointerException when
        // the context given to the constructor was null.
        return executionContext.getSymbolTable();
    }
}
