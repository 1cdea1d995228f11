/*
 * Parses a script with Rhino once, at construction, and collects each error the parser reports as
 * a message. The syntax tree is kept only when no message was collected, so callers get either a
 * tree or problems.
 */
package com.gartaro.jseditor;

import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.CompilerEnvirons;
import org.mozilla.javascript.ErrorReporter;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.Parser;
import org.mozilla.javascript.ScriptOrFnNode;

/**
 * The script of a JSDocument as parsed: its syntax tree (null when the script cannot be parsed)
 * and the syntax errors found, one message each, empty when there are none.
 */
public class JSProgram
{
    private ScriptOrFnNode syntaxTree;
    private final List<String> problems = new ArrayList<String>();

    JSProgram(String source)
    {
        CompilerEnvirons environment = new CompilerEnvirons();
        ErrorReporter reporter = new ErrorReporter()
        {
            // Warnings are dropped, so they never count as problems.
            public void warning(String message, String sourceName, int line, String lineSource, int lineOffset)
            {
            }

            public void error(String message, String sourceName, int line, String lineSource, int lineOffset)
            {
                problems.add(message);
            }

            // Only builds the exception and does not throw it; whoever calls this decides whether
            // to throw it.
            public EvaluatorException runtimeError(String message, String sourceName, int line, String lineSource,
                int lineOffset)
            {
                return new EvaluatorException(message, sourceName, line, lineSource, lineOffset);
            }
        };
        try
        {
            ScriptOrFnNode tree = new Parser(environment, reporter).parse(source, "script", 1);
            // A tree from source with reported errors is discarded, so getSyntaxTree returns null.
            syntaxTree = problems.isEmpty() ? tree : null;
        }
        catch (EvaluatorException e)
        {
            // The exception's details are added only when the reporter collected nothing, so
            // problems is never empty after a failed parse.
            if (problems.isEmpty())
            {
                problems.add(e.details());
            }
        }
    }

    public ScriptOrFnNode getSyntaxTree()
    {
        return syntaxTree;
    }

    public List<String> getProblems()
    {
        return problems;
    }
}
