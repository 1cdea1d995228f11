package com.alvilin.client.ae.widgets.orgexpr;

/**
 * A change to an organization expression that can be undone; the helper runs it (in the editor's
 * command stack). The base does nothing.
 */
public abstract class HelperCommand
{
    public void execute()
    {
    }

    public void undo()
    {
    }
}
