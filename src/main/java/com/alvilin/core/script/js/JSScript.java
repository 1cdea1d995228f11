/*
 * Holds JavaScript source and compiles it with Rhino on first execution, at the optimization level
 * given at construction. Compilation runs under a temporary error reporter that turns compile
 * errors into AlraNoJavaScriptException carrying this script. The source name "<JSScript>" set
 * there is what getExceptionLine searches stack traces for, and the remaining methods read the
 * source line by line to show the code around an error.
 */
package com.alvilin.core.script.js;

import com.alvilin.core.StringUtilities;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.script.JavaScriptContext;
import com.alvilin.server.core.Messages;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ErrorReporter;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;

/**
 * Object that represents a javascript script.
 */
public class JSScript implements Script, AlraNoJavaScript {

    private static final Logger log = Logger.getLogger(JSScript.class);
    private final String scriptSource;
    private final int optimizationLevel;
    /**
     * Null until the first successful compile; a failed compile leaves it null, so the next exec
     * tries again.
     */
    private Script compiledScript = null;

    public JSScript(String scriptSource) {
        this(scriptSource, JavaScriptContext.getDefaultOptimizationLevel());
    }

    public JSScript(String scriptSource, int optimizationLevel) {
        if (log.isDebugEnabled()) {
            log.debug("+++ Creating new JSScript {\n" + scriptSource
                    + "\n} optimizationLevel=" + optimizationLevel);
        }
        this.scriptSource = scriptSource;
        this.optimizationLevel = optimizationLevel;
    }

    public Object exec(Context cx, Scriptable scope) throws JavaScriptException {
        return getCompiledScript().exec(cx, scope);
    }

    /**
     * Synchronized so concurrent first calls compile only once and all see the same compiled
     * script.
     */
    private synchronized Script getCompiledScript() {
        if (null == compiledScript) {
            compile();
        }
        return compiledScript;
    }

    private void compile() {
        // The context entered here is exited in the finally, where the previous reporter is also
        // restored, so an error thrown by the reporter leaves neither behind.
        JavaScriptContext cx = JavaScriptContext.enter(optimizationLevel);
        ErrorReporter oldReporter = cx.getErrorReporter();
        CompileErrorReporter newReporter = new CompileErrorReporter();
        cx.setErrorReporter(newReporter);
        try {
            StringReader reader = new StringReader(scriptSource);
            compiledScript =
                    cx.compileReader(null, reader, "<JSScript>", 1, null);
        } catch (IOException e) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        } finally {
            cx.setErrorReporter(oldReporter);
            JavaScriptContext.exit();
        }
    }

    public String getErrorMessage(int line, int pos) {
        return null;
    }

    /**
     * Returns the 1-based line with '<' written as "&lt;", or a fixed message when the source has
     * fewer lines.
     */
    public String getLine(int line) {
        try {
            BufferedReader r = new BufferedReader(new StringReader(scriptSource));
            String curline = null;
            int i = 1;
            while ((curline = r.readLine()) != null) {
                if (i == line)
                {
                    return StringUtilities.replaceString(curline, "<", "&lt;", false);
                }
                i++;
            }

            return "Can not determine line in error. Not enough lines";

        } catch (IOException e) {
            log.error(Messages.getMessage("core.script.js.error", e), e);
            return null;
        }
    }

    public int getExceptionLine(Throwable t) {
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        String trace = writer.getBuffer().toString();

        // A missing name makes indexOf return -1, so pos1 below 11 means no match; the number must
        // end at a ')' at most 10 characters later, so "(<JSScript>:12)" gives 12.
        int pos1 = trace.indexOf("<JSScript>:") + 11;
        if (pos1 < 11)
            return -1;
        int pos2 = trace.indexOf(")", pos1);
        if (pos2 < 0 || pos2 > pos1 + 10)
            return -1;
        String line = trace.substring(pos1, pos2);
        return Integer.parseInt(line);
    }

    public String getLines(int line, String prefix, String postfix) {
        try {
            BufferedReader r = new BufferedReader(new StringReader(scriptSource));

            String ret = "";
            String curline = null;
            int i = 1;
            while ((curline = r.readLine()) != null) {
                // Lists up to five lines centred on line, each numbered, with the error line
                // wrapped in prefix and postfix; if none lies in range, the message below is
                // returned.
                if (i >= line - 2 && i <= line + 2) {
                    curline =
                            StringUtilities.replaceString(curline, "<",
                                    "&lt;", false);
                    if (i == line)
                        ret =
                                ret + prefix + getLineNumber(i) + ": " + curline
                                        + postfix + "\n";
                    else
                        ret =
                                ret + getLineNumber(i) + ": " + curline + "\n";
                }
                i++;
            }

            if (!ret.equals(""))
                return ret;

            return "Can not determine line in error. Not enough lines";

        } catch (IOException e) {
            log.error(Messages.getMessage("core.script.js.error", e), e);
            return null;
        }
    }

    /**
     * Right-aligns the number in four columns plus a space: 7 becomes "   7 ", while 12345 keeps
     * only its last four digits, "2345 ".
     */
    static String getLineNumber(int i) {
        String lineNo = "     " + i;
        return lineNo.substring(lineNo.length() - 4) + " ";
    }

    /**
     * An inner, not static, class so errors can carry the enclosing JSScript; error and
     * runtimeError throw instead of returning, which aborts compileReader, while warnings are
     * dropped.
     */
    public class CompileErrorReporter implements ErrorReporter {

        public void error(String message, String sourceName, int line,
                String lineSource, int lineOffset) {
            throw new AlraNoJavaScriptException(JSScript.this, sourceName,
                    message, line, lineOffset);

        }

        public EvaluatorException runtimeError(String message,
                String sourceName, int line, String lineSource, int lineOffset) {
            throw new AlraNoJavaScriptException(JSScript.this, sourceName,
                    message, line, lineOffset);
        }

        public void warning(String message, String sourceName, int line,
                String lineSource, int lineOffset) {
            // ignore warnings.
        }
    }

}
