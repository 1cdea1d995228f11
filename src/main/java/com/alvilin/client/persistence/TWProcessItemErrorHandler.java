package com.alvilin.client.persistence;

/**
 * The exception handler attached to a step whose errors it catches; it is drawn on the step.
 */
public class TWProcessItemErrorHandler extends TWProcessDiagramElement
{
    private static final long serialVersionUID = 1L;

    private final TWProcessItem parent;

    TWProcessItemErrorHandler(TWProcessItem parent)
    {
        this.parent = parent;
    }

    /** The step the handler is attached to. */
    public TWProcessItem getParent()
    {
        return parent;
    }
}
