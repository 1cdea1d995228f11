package com.alvilin.client.ae.util;

import org.eclipse.swt.widgets.Display;

/**
 * Work handed to the user interface thread.
 */
public final class ThreadUtils
{
    private ThreadUtils()
    {
    }

    /** Runs the work on the user interface thread later, without waiting for it. */
    public static void runAsyncOnUIThread(Runnable runnable)
    {
        Display.getDefault().asyncExec(runnable);
    }
}
