package com.alvilin.client.ae.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * The small shell a hover of a sentence shows its choices in, above its parent; it closes when
 * another window takes the focus.
 */
public class HoverShell extends Shell
{
    public HoverShell(Shell parent)
    {
        super(parent, SWT.ON_TOP | SWT.TOOL | SWT.BORDER);
        addListener(SWT.Deactivate, new Listener()
        {
            public void handleEvent(Event event)
            {
                if (!isDisposed() && getShells().length == 0)
                {
                    close();
                }
            }
        });
    }

    @Override
    protected void checkSubclass()
    {
    }
}
