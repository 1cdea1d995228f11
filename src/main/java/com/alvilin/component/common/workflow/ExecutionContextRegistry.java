/*
 * Holds the current thread's execution context in a ThreadLocal, so code without a context
 * argument can reach it.
 */
package com.alvilin.component.common.workflow;

/**
 * The execution context of the service the current thread is running.
 */
public final class ExecutionContextRegistry
{
    private static final ThreadLocal<ExecutionContext> current = new ThreadLocal<ExecutionContext>();

    private ExecutionContextRegistry()
    {
    }

    public static ExecutionContext getExecutionContext()
    {
        return current.get();
    }

    public static void setExecutionContext(ExecutionContext context)
    {
        current.set(context);
    }

    public static void clearExecutionContext()
    {
        // remove drops the entry entirely, so a later get on this thread returns null.
        current.remove();
    }
}
