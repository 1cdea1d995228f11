package com.alvilin.expimp;

import com.alvilin.core.AlraNoException;

/**
 * A failure while exporting or importing library content.
 */
public class ExportImportException extends AlraNoException
{
    private static final long serialVersionUID = 1L;

    public ExportImportException(String message)
    {
        super(message);
    }

    public ExportImportException(Throwable cause)
    {
        super(cause);
    }

    /**
     * Returns the given throwable itself when it already is an ExportImportException, else wraps it
     * (an AlraNoException keeps its message).
     */
    public static ExportImportException asExportImportException(Throwable t)
    {
        if (t instanceof ExportImportException)
        {
            return (ExportImportException) t;
        }
        ExportImportException e = new ExportImportException(t.getMessage());
        e.initCause(t);
        return e;
    }
}
