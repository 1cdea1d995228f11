package com.alvilin.core.script.js;

/**
 * A script whose source lines can be shown in error messages.
 */
public interface AlraNoJavaScript {

    String getErrorMessage(int line, int pos);

    /**
     * @return The script line the throwable was raised at, or -1 if it cannot be told.
     */
    int getExceptionLine(Throwable t);

    /**
     * @return Line number line (1-based) of the script.
     */
    String getLine(int line);

    /**
     * @return The lines around line, numbered, with line itself between prefix and postfix.
     */
    String getLines(int line, String prefix, String postfix);
}
