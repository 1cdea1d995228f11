package com.alvilin.client.ae.library.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IActionDelegate;

/**
 * An action that runs a library action delegate, so a view can offer the delegate as one of its
 * global actions (cut, copy, paste, ...).
 */
public class LibraryActionProxy extends Action
{
    private final IActionDelegate delegate;

    public LibraryActionProxy(IActionDelegate delegate)
    {
        this.delegate = delegate;
    }

    public void run()
    {
        delegate.run(this);
    }
}
