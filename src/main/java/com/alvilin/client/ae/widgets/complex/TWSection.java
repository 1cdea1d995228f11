package com.alvilin.client.ae.widgets.complex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.forms.widgets.Section;

/**
 * A section of the designer's forms; it may build its content only once it is first shown
 * (setOnVisibilityRunnable).
 */
public class TWSection extends Section
{
    private Runnable onVisibility;

    public TWSection(Composite parent, int style)
    {
        super(parent, style);
        addListener(SWT.Paint, new Listener()
        {
            public void handleEvent(Event event)
            {
                runOnVisibility();
            }
        });
    }

    /**
     * The runnable runs once, when the section is first painted; when it is shown already, once its
     * client, made after this call, is there.
     */
    public void setOnVisibilityRunnable(Runnable runnable)
    {
        this.onVisibility = runnable;
        if (isVisible() && getShell().isVisible())
        {
            getDisplay().asyncExec(new Runnable()
            {
                public void run()
                {
                    if (!isDisposed())
                    {
                        runOnVisibility();
                    }
                }
            });
        }
    }

    private void runOnVisibility()
    {
        Runnable runnable = onVisibility;
        onVisibility = null;
        if (runnable != null)
        {
            runnable.run();
        }
    }
}
